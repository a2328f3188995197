/*
 * Gives coroutine code one place to get its Main, IO and Default dispatchers, each read from a
 * private field on every access. Tests can swap any field with the setters and restore the library
 * defaults with the reset functions. A swapped dispatcher stays in effect until it is reset, and
 * resetAll restores all three.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object MNCDispatchers {
    private var dispatcherMain: CoroutineDispatcher = Dispatchers.Main
    private var dispatcherIO = Dispatchers.IO
    private var dispatcherDefault = Dispatchers.Default

    val Default: CoroutineDispatcher
        /**
         * JvmName keeps the Java accessor names getDefault, getIO and getMain.
         */
        @JvmName("getDefault") get() = dispatcherDefault

    val IO: CoroutineDispatcher
        @JvmName("getIO") get() = dispatcherIO

    val Main: CoroutineDispatcher
        @JvmName("getMain") get() = dispatcherMain


    /*
    * For testing only.
    * Reassign dispatcher to the given one.
    */
    @VisibleForTesting
    fun setDispatcherMain(dispatcher: CoroutineDispatcher) {
        dispatcherMain = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherIO(dispatcher: CoroutineDispatcher) {
        dispatcherIO = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherDefault(dispatcher: CoroutineDispatcher) {
        dispatcherDefault = dispatcher
    }

    @VisibleForTesting
    fun resetMain() {
        dispatcherMain = Dispatchers.Main
    }

    @VisibleForTesting
    fun resetIO() {
        dispatcherIO = Dispatchers.IO
    }

    @VisibleForTesting
    fun resetDefault() {
        dispatcherDefault = Dispatchers.Default
    }

    @VisibleForTesting
    fun resetAll() {
        resetMain()
        resetIO()
        resetDefault()
    }
}
