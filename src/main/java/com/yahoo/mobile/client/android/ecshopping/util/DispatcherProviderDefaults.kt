/*
 * Returns the shared kotlinx Dispatchers instance for each role (main, IO, default and unconfined)
 * as static functions that Java callers can invoke directly, each taking a DispatcherProvider.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProviderDefaults {

    @JvmStatic
    fun main(provider: DispatcherProvider): CoroutineDispatcher {
        return Dispatchers.Main
    }

    @JvmStatic
    fun io(provider: DispatcherProvider): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @JvmStatic
    fun default(provider: DispatcherProvider): CoroutineDispatcher {
        return Dispatchers.Default
    }

    @JvmStatic
    fun unconfined(provider: DispatcherProvider): CoroutineDispatcher {
        return Dispatchers.Unconfined
    }
}
