package com.yahoo.mobile.client.android.monocle.network

import androidx.annotation.VisibleForTesting
import okhttp3.Interceptor
import okhttp3.Response
import kotlin.math.pow

/**
 * Interceptor to handle rate limit error code 429 with exponential backoff retry.
 */
internal class RateLimitInterceptor: Interceptor {
    companion object {
        private const val RETRY_LIMIT = 3
        private const val RETRY_TIME_BASE = 2

        /**
         * Calculate exponential backoff
         * retryTime = 1000 * RETRY_TIME_BASE^(attempt-1) milliseconds
         */
        private fun exponentialBackoff(attempt: Int, withRandom: Boolean): Long {
            // random offset in milliseconds between -1000 and 1000
            // final retry time is in (retryTime -1 seconds, retryTime + 1 seconds)
            val backoffRandomMills = (Math.random().times(1000) + Math.random().times(-1000)).toLong()
            // Attempt 1 waits 1000 ms, attempt 2 waits 2000 ms and attempt 3 waits 4000 ms.
            // Attempts below 1 are clamped to 1000 ms.
            val retryTime = RETRY_TIME_BASE.toDouble().pow((attempt - 1.0).coerceAtLeast(0.0).toInt()).toLong() * 1000
            return if (withRandom) retryTime.plus(backoffRandomMills)
                    else retryTime
        }

        /**
         * Exposes the delay calculation for testability
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun delayTimeInMills(attempt: Int, withRandom: Boolean) = exponentialBackoff(attempt, withRandom)
    }

    override fun intercept(chain: Interceptor.Chain): Response =
        with(chain) {
            var response = proceed(request())
            // One first request plus at most three retries. After the last retry the response is
            // returned whatever its code.
            for (tryCount in 1..RETRY_LIMIT) {

                if (response.code != 429 || response.isSuccessful) return@with response

                // The discarded 429 response is closed before retrying, so its connection is
                // released.
                response.close()
                // This blocks the calling thread for the whole delay.
                Thread.sleep(delayTimeInMills(tryCount, true))
                response = proceed(request())
            }
            return@with response
        }
}
