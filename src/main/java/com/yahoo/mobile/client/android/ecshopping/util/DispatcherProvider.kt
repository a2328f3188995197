/*
 * Supplies the coroutine dispatchers for main, default, IO and unconfined work, defaulting to the
 * Dispatchers singletons, so an implementation overrides only the ones it changes.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun default(): CoroutineDispatcher = Dispatchers.Default
    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun unconfined(): CoroutineDispatcher = Dispatchers.Unconfined
}
