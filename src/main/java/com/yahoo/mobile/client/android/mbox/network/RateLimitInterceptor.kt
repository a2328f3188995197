/*
 * Retries a request while the server answers 429, sleeping on the calling thread with a doubling
 * delay, and turns a socket timeout into a synthetic 408 response.
 */
package com.yahoo.mobile.client.android.mbox.network

import androidx.annotation.VisibleForTesting
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.SocketTimeoutException
import kotlin.math.pow

internal class RateLimitInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        try {
            var response = chain.proceed(request)
            var tryCount = 0
            // Up to RETRY_LIMIT retries follow the first call, so at most four requests; other
            // statuses return at once.
            while (!response.isSuccessful &&
                response.code == 429 &&
                tryCount < RETRY_LIMIT
            ) {
                // The rejected response is closed so its connection is released before retrying.
                tryCount++
                response.close()
                val waitTime: Long = delayTimeInMills(tryCount)
                Thread.sleep(waitTime)
                response = chain.proceed(chain.request())
            }
            return response
        } catch (e: SocketTimeoutException) {
            // Only SocketTimeoutException is caught; callers get an HTTP 408 instead of an
            // exception.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(408)
                .message("SocketTimeoutException")
                .body(ResponseBody.create(null, "{$e}"))
                .build()
        }
    }

    companion object {
        private const val RETRY_LIMIT = 3
        private const val RETRY_TIME_BASE = 2

        /**
         * Waits 2^(tryCount-1) seconds: tries 1, 2 and 3 wait 1000, 2000 and 4000 ms, and counts
         * below 1 give 1000.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun delayTimeInMills(tryCount: Int): Long =
            RETRY_TIME_BASE.toDouble().pow(
                (tryCount - 1)
                    .coerceAtLeast(0)
                    .toDouble()).toLong() * 1000
    }
}
