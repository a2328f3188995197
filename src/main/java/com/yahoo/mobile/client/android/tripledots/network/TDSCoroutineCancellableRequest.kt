/*
 * Adapts a coroutine Job to the cancellable-request contract. The cancel call always reports true,
 * even when the job had already finished.
 */
package com.yahoo.mobile.client.android.tripledots.network

import kotlinx.coroutines.Job

class TDSCoroutineCancellableRequest(private val job: Job) : TDSCancellableRequest {

    override fun cancel(): Boolean {
        job.cancel()
        return true
    }
}
