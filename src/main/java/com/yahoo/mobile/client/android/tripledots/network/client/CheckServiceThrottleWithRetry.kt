/*
 * Calls the throttle-check endpoint and, while the response fails with a Retry-After header, waits
 * that many seconds and calls again. It returns on success, or on a failure without the header,
 * and throws the failed response as a request exception once the retry limit is passed.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import retrofit2.HttpException

// Retries while the server answers with a Retry-After header, waiting that many seconds each time
internal suspend fun ApiClient.checkServiceThrottleBody(type: ServiceThrottleType) {
    TDSLog.i("ApiClient", "checkServiceThrottle() $type")
    val maxRetryTimes = 2
    var retryTimes = 0
    var response = getPapiClient().checkServiceThrottle(type.value)
    while (true) {
        val retryAfter = response.headers().get("Retry-After")?.toLong()
        TDSLog.i("ApiClient", "checkServiceThrottle() retry times: $retryTimes")
        TDSLog.i("ApiClient", "checkServiceThrottle() retry-after: $retryAfter seconds")

        if (response.isSuccessful || retryAfter == null) return

        delay(TimeUnit.SECONDS.toMillis(retryAfter))
        retryTimes += 1

        // With a limit of 2, the third failed response still waits out its Retry-After before this
        // throws, so the endpoint is called at most three times.
        if (retryTimes > maxRetryTimes) {
            throw HttpException(response).toRequestException()
        }

        response = getPapiClient().checkServiceThrottle(type.value)
    }
}
