/*
 * Supplies request credentials from the current user profile and the environment config. Each call
 * reads them again, so a profile switch is seen on the next request.
 */
package com.yahoo.mobile.client.android.tripledots.network

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal class DefaultApiCredentialProvider : ApiCredentialProvider {

    override fun getCookie(): String? {
        // Null when no profile is current, so the interceptor then sends no Cookie header.
        return UserProfileRegistry.getCurrentUserProfile()?.cookie
    }

    override fun getUserAgent(): String {
        return TDSEnvironment.config.userAgent
    }

    override fun getEntityToken(): String? {
        return UserProfileRegistry.getCurrentUserProfile()?.entity?.token
    }
}
