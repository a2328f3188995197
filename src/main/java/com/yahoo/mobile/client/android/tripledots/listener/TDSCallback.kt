package com.yahoo.mobile.client.android.tripledots.listener

/**
 * Receives the outcome of an asynchronous request: its response, or the error that stopped it.
 */
interface TDSCallback<T> {
    fun onSuccess(response: T)

    fun onFailure(throwable: Throwable)
}
