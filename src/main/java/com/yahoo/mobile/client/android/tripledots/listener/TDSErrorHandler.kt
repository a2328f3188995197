package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Handles an error of the chat screens; onError returns true when the error was handled.
 */
interface TDSErrorHandler {
    fun onError(error: Throwable): Boolean
}
