/*
 * Holds the main, IO and default coroutine dispatchers in mutable fields so tests can swap in
 * their own dispatchers and later restore the Dispatchers defaults. Code that reads main, IO or
 * getDefault() gets whichever dispatcher is set at that moment.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object TDSDispatchers {

    // Keep the field private for internal
    var main: CoroutineDispatcher = Dispatchers.Main
        private set
    private var io: CoroutineDispatcher = Dispatchers.IO
    private var default: CoroutineDispatcher = Dispatchers.Default

    val IO: CoroutineDispatcher get() = io
    fun getDefault() = default

    @VisibleForTesting
    fun setDispatcherMain(dispatcher: CoroutineDispatcher) { main = dispatcher }

    @VisibleForTesting
    fun setDispatcherIO(dispatcher: CoroutineDispatcher) { io = dispatcher }

    @VisibleForTesting
    fun setDispatcherDefault(dispatcher: CoroutineDispatcher) { default = dispatcher }

    /**
     * Restores all three; the object lives for the whole process, so a dispatcher set in one test
     * stays in place for later code until it is reset.
     */
    @VisibleForTesting
    fun resetAll() {
        resetMain()
        resetIO()
        resetDefault()
    }

    @VisibleForTesting
    fun resetMain() { main = Dispatchers.Main }

    @VisibleForTesting
    fun resetIO() { io = Dispatchers.IO }

    @VisibleForTesting
    fun resetDefault() { default = Dispatchers.Default }
}
