package com.yahoo.mobile.client.android.ecauction.account

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.network.addCookie
import com.yahoo.mobile.client.android.ecauction.network.addWssid
import com.yahoo.mobile.client.android.ecauction.network.removeCookie
import com.yahoo.mobile.client.android.ecauction.network.removeWssid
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
class ExpiryCookieInterceptor(
        private val accountRepository: Lazy<AccountRepository> =
                lazyOf(ECAccountManager.getInstance())) : Interceptor {

    /**
     * Refreshes before anything is sent, when the repository reports expired cookies. Each path
     * calls proceed exactly once.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val accountRepository = accountRepository.value
        val protectedUrl = chain.request()

        //if user is not logged in, keep process as ordinary
        //we cannot refresh user's cookies and wssid
        if (!accountRepository.isActiveUserAvailable)
            // A logged-out user has nothing to refresh, so the request goes out unchanged.
            return chain.proceed(protectedUrl)

        val refreshCookies = accountRepository.isExpiryCookies
        Log.d(TAG, "should refresh cookies? $refreshCookies")

        if (!refreshCookies)
            // Cookies that have not expired skip the refresh, and the request is sent as is.
            return chain.proceed(protectedUrl)

        Log.d(TAG, "refresh started for query ${protectedUrl.url}")

        //get old cookies and wssid
        val oldCookies = accountRepository.cookies
        val oldWssid = accountRepository.wssId
        Log.d(TAG, "original cookies present: ${!oldCookies.isNullOrEmpty()}")
        Log.d(TAG, "original wssid present: ${!oldWssid.isNullOrEmpty()}")

        //refresh cookies and wssid
        val refreshResult = refreshTokensWithRetry(MAX_RETRY_ATTEMPTS)

        if (!refreshResult) {
            Log.d(TAG, "refresh cookies & wssid with retry failed")
            // On failure no request reaches the network, and the caller gets a built 403 instead.
            return buildErrorResponse(chain)
        } else {
            //retrieve refreshed data
            val newCookies = accountRepository.cookies
            val newWssid = accountRepository.wssId
            Log.d(TAG, "after refreshed")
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
            return chain.proceed(refreshedUrl)
        }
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

            Log.d(TAG, "refresh cookies for $index")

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
        private val TAG = ExpiryCookieInterceptor::class.java.simpleName

        @VisibleForTesting
        internal const val MAX_RETRY_ATTEMPTS = 2
    }
}
