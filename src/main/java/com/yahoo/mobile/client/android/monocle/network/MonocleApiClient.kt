package com.yahoo.mobile.client.android.monocle.network

import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.util.NetworkUtils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Enqueues the call asynchronously and registers it first, so the returned id can be passed to
 * MonocleApiRequestRegistry.cancelRequest while the call is in flight.
 */
fun <T> Call<T>.execute(listener: IMNCApiCallback<T>): UUID {
    val requestId = MonocleApiRequestRegistry.createRequestId(this)
    this.enqueue(object : Callback<T> {
        private fun parseException(throwable: Throwable): Pair<Int, String> {
            val errorCode: Int
            val errorMessage: String

            // The offline check runs first, so a host lookup failure while offline is reported as
            // -1, not -2.
            if (!NetworkUtils.isNetworkAvailable(ContextRegistry.getApplicationContext())) {
                errorCode = -1
                errorMessage = "NoNetworkConnectionException"
            } else if (throwable.cause is UnknownHostException) {
                errorCode = -2
                errorMessage = UnknownHostException::class.java.simpleName
            } else if (throwable.cause is SocketTimeoutException) {
                errorCode = -3
                errorMessage = SocketTimeoutException::class.java.simpleName
            } else if (throwable.message?.contains("Canceled") == true) {
                errorCode = -11
                errorMessage = "Canceled"
            } else {
                errorCode = 0
                errorMessage = "UnKnownException"
            }

            return Pair(errorCode, errorMessage)
        }

        override fun onFailure(call: Call<T>, throwable: Throwable) {
            // The call leaves the registry before the listener runs, so a cancel from inside the
            // listener returns false.
            MonocleApiRequestRegistry.removeCompletedRequest(requestId)

            val exception = parseException(throwable)
            if(MNCConfigManager.isDebug) {
                Log.e("[ApiClient]", "error : $throwable")
            }

            listener.onFailure(exception.first, exception.second)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            MonocleApiRequestRegistry.removeCompletedRequest(requestId)

            try {
                if (response.isSuccessful) {
                    val body = response.body() ?: throw IllegalStateException("response body is null")
                    listener.onSuccess(body)
                } else {
                    // Both this and a null body on success end up in the catch block, which
                    // reports the HTTP status code and message.
                    throw IOException("response is failed")
                }
            } catch (e: Throwable) {
                if(MNCConfigManager.getInstance().isDebug) {
                    Log.e("[ApiClient]", "error :$e")
                    e.printStackTrace()
                }

                // An exception thrown by listener.onSuccess is also caught here and reported as a
                // failure with the response's code.
                listener.onFailure(response.code(), response.message())
            }
        }
    })

    return requestId
}
