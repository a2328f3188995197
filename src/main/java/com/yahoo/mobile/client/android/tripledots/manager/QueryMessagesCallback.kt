/*
 * Turns a callback-based message query into a suspending call by resuming the held continuation
 * with either the result or the error.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QueryMessagesCallback(private val continuation: Continuation<TDSMessages>) : TDSCallback<TDSMessages> {

    override fun onFailure(throwable: Throwable) {
        // A continuation can be resumed only once, so the caller must invoke exactly one of these
        // methods, a single time.
        continuation.resumeWithException(throwable)
    }

    override fun onSuccess(response: TDSMessages) {
        continuation.resume(response)
    }
}
