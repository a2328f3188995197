package com.yahoo.mobile.client.android.tripledots.listener

/**
 * A [TDSCallback] that is also told how far the request has got, in percent.
 */
interface ProgressCallback<T> : TDSCallback<T> {
    fun onProgressUpdated(percentage: Int) {}

    fun onProgressUpdated(percentage: Int, data: T?, msg: String?) = onProgressUpdated(percentage)

    override fun onSuccess(response: T) {}

    override fun onFailure(throwable: Throwable) {}
}
