package com.yahoo.mobile.client.android.monocle.network

/**
 * Handle of a request in flight; cancel() reports whether the request was cancelled.
 */
interface MNCCancellableRequest {
    fun cancel(): Boolean
}
