package com.yahoo.mobile.client.android.ecauction.account

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.network.addCookie
import com.yahoo.mobile.client.android.ecauction.network.addWssid
import com.yahoo.mobile.client.android.ecauction.network.removeCookie
import com.yahoo.mobile.client.android.ecauction.network.removeWssid
import com.yahoo.mobile.client.android.ecauction.util.extension.copyString
import com.yahoo.mobile.client.android.ecauction.util.extension.isCookiesOrWssidError
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Interceptor refresh expired cookies and wssid
 *
 */
class CookieWssidErrorInterceptor(
        private val accountRepository: Lazy<AccountRepository> =
                lazyOf(ECAccountManager.getInstance())) : Interceptor {

    /**
     * Sends the request first and refreshes only when a logged-in user gets a 400 whose body is a
     * cookie or wssid error. That request is then retried once, and the retried response is
     * returned as is.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val accountRepository = accountRepository.value
        val protectedUrl = chain.request()
        var response = chain.proceed(protectedUrl)

        //if user is not logged in, keep process as ordinary
        if (!accountRepository.isActiveUserAvailable)
            // A logged-out user gets the original response back, even when it is a 400.
            return response

        if (response.code != HTTP_STATUS_CODE_BAD_REQUEST) {
            return response
        }

        Log.d(TAG, "check response body for ${protectedUrl.url}")

        // A missing body becomes an empty string rather than null before it is checked.
        val errorResponseBodyText = response.body?.copyString().orEmpty()

        if (errorResponseBodyText.isCookiesOrWssidError()) {
            response.close()
            //refresh cookies and wssid
            val refreshResult = refreshTokensWithRetry(MAX_RETRY_ATTEMPTS)
            if (refreshResult != true) {
                Log.d(TAG, "refresh cookies & wssid with retry failed")
                // When the refresh fails, the original 400 is replaced by a built 403 and the
                // request is not retried.
                response = buildErrorResponse(chain)
            } else {
                //retrieve refreshed data
                val newCookies = accountRepository.cookies
                val newWssid = accountRepository.wssId
                Log.d(TAG, "refreshed cookies present: ${!newCookies.isNullOrEmpty()}")
                Log.d(TAG, "refreshed wssid present: ${!newWssid.isNullOrEmpty()}")

                //rebuild url
                val refreshedUrl = protectedUrl.newBuilder()
                        .removeCookie()
                        .addCookie(newCookies)
                        .removeWssid()
                        .addWssid(newWssid)
                        .build()

                //try request again
                response = chain.proceed(refreshedUrl)
            }
        }
        return response
    }

    /**
     * Build an error response when it fail to sync because of user is not active anymore
     *
     * @param chain is used to build an error response
     */
    private fun buildErrorResponse(chain: Interceptor.Chain): Response {
        // Response.Builder needs a request, protocol, code and message, so each one is set here.
        return Response.Builder()
            .code(403)
            .protocol(Protocol.HTTP_2)
            .message("ERROR")
            .request(chain.request())
            .body("{\"error\": \"User is not active anymore.\"}"
                .toResponseBody("application/json".toMediaTypeOrNull()))
            .build()
    }

    /**
     * Refresh cookies and wssid with multiple retries
     *
     * @param retryAttempts How many times will try to refresh cookies
     * @return true if cookies and wssid have been retrieved, false it it fail to refresh cookies or wssid
     */
    @VisibleForTesting
    internal fun refreshTokensWithRetry(retryAttempts: Int): Boolean {
        val accountRepository = accountRepository.value

        var refreshResult = false

        // With retryAttempts = 2, the cookie refresh runs at most twice. With 0 or less the loop
        // is skipped and refreshResult stays false.
        for (index in 1..retryAttempts) {

            Log.d(TAG, "AccountRepositoryImpl refresh cookies for $index")

            // runBlocking holds the OkHttp calling thread until the refresh coroutine finishes.
            refreshResult = runBlocking {
                accountRepository.refreshCookiesIfExpired(true)
            }

            if (refreshResult) {
                //if it is success, stop retry
                break
            }
        }

        //refresh wssid after refresh cookies
        val wssResult = runBlocking {
            accountRepository.refreshWssId()
        }

        return refreshResult && wssResult
    }

    companion object {
        val TAG = CookieWssidErrorInterceptor::class.java.simpleName

        @VisibleForTesting
        internal const val MAX_RETRY_ATTEMPTS = 2
        @VisibleForTesting
        internal const val HTTP_STATUS_CODE_BAD_REQUEST = 400
    }
}
