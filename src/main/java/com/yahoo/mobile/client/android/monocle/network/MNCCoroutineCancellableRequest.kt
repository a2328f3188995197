/*
 * Cancels the wrapped coroutine job and returns true whether or not it was still running.
 */
package com.yahoo.mobile.client.android.monocle.network

import kotlinx.coroutines.Job

internal class MNCCoroutineCancellableRequest(private val job: Job): MNCCancellableRequest {
    override fun cancel(): Boolean {
        job.cancel()

        return true
    }
}
