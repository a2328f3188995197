package com.yahoo.mobile.client.android.tripledots.manager.listener

import kotlinx.coroutines.CancellableContinuation
import org.pribeno.im.IM20JsonMapping
import org.pribeno.im.OnIMResponseListener

/**
 * Hands a chat-server answer to [onResponse] with the waiting continuation. The SDK may keep the listener after
 * the caller is gone, so the continuation is dropped once the caller is cancelled or the first answer is
 * handed on: a late or repeated answer then gets a null continuation.
 */
internal class PreventLeakOnIMResponseListener<T>(
    continuation: CancellableContinuation<T>,
    private val onResponse: (statusCode: Int, response: IM20JsonMapping?, continuation: CancellableContinuation<T>?) -> Unit
) : OnIMResponseListener {

    @Volatile
    private var continuation: CancellableContinuation<T>? = continuation

    init {
        continuation.invokeOnCancellation { this.continuation = null }
    }

    override fun onResponse(statusCode: Int, response: IM20JsonMapping?) {
        val waiting = continuation
        continuation = null
        onResponse(statusCode, response, waiting)
    }
}
