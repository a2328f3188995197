/*
 * Returns the cached token if one exists. Otherwise it fetches a token with a wssid from ApiClient
 * and stores it in the registry. It returns null without a request when the scope is inactive or
 * no user profile exists.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.fetchAndUpdateToken(): Token? {
    val currentToken = UserProfileRegistry.currentToken
    if (currentToken != null) {
        return currentToken
    }

    if (!isActive || !UserProfileRegistry.hasUserProfile()) {
        return null
    }

    return try {
        val wssid = ApiClient.getWssidWithRetry()
        val token = ApiClient.getPapiClient().getToken(
            wssid,
            "JK"
        )
        UserProfileRegistry.updateToken(token)
        token
    } catch (error: Throwable) {
        // This runs only while the scope is active, so a cancelled caller leaves the stored token
        // untouched. The error is rethrown in either case.
        if (isActive) {
            val message = error.getStackTraceString()
            TDSLog.e("ApiClient", "Failed to getToken() due to $message")
            UserProfileRegistry.updateToken(null)
        }
        throw error
    }
}
