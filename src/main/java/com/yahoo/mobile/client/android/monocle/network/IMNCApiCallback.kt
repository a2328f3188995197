package com.yahoo.mobile.client.android.monocle.network

/**
 * Callback of Call.execute: the response body on success, or the status code and message.
 */
interface IMNCApiCallback<T> {
    fun onSuccess(response: T)

    fun onFailure(statusCode: Int, errorMsg: String)
}
