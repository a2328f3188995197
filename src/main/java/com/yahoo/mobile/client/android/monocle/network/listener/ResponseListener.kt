package com.yahoo.mobile.client.android.monocle.network.listener

/**
 * Answer of one API request: onSuccess with the converted result, or onFailure with the status
 * code and message.
 */
interface ResponseListener<T> {
    fun onSuccess(result: T)

    fun onFailure(statusCode: Int, msg: String?)
}
