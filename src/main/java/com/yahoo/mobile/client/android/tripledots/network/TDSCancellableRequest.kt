package com.yahoo.mobile.client.android.tripledots.network

/**
 * A running request that its caller may cancel; cancel() tells whether it was cancelled.
 */
fun interface TDSCancellableRequest {
    fun cancel(): Boolean
}
