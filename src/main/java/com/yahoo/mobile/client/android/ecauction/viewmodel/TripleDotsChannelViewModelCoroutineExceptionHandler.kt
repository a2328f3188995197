/*
 * Supplies a coroutine exception handler that only logs uncaught exceptions instead of letting
 * them propagate; its creator passes the context key it is registered under.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.share.logging.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

private class TripleDotsChannelViewModelCoroutineExceptionHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the exception's string form is logged, not its stack trace.
        Log.e("TripleDotsChannelViewModel", "uncaught coroutine exception: $exception")
    }
}
