/*
 * Writes the user's profile to the server only when it differs from the stored one. It requires a
 * register ID, reads the current server profile, compares the two, and then reports the outcome to
 * the callback.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun putImUserJob(
    imUser: TDSImUser,
    callback: TDSCallback<Unit>
) {
    try {
        val registerId = UserProfileRegistry.requireRegisterId()

        // Get current server user profile
        val currUser = ApiClient.getImUser(registerId)
        // Missing server values become empty strings, so a null field in imUser never matches
        // them.
        val currNickname = currUser.nickname ?: ""
        val currAvatar = currUser.avatarUrl ?: ""

        // Skip the server update only when the given profile is set and already matches the server-side one
        val shouldUpdateServer = (imUser.nickname == null && imUser.avatarUrl == null) ||
            imUser.nickname != currNickname || imUser.avatarUrl != currAvatar
        // For example, an imUser with nickname "A" and a null avatar, checked against a server
        // nickname "A" with no avatar, compares null with "", so the put still runs.
        if (shouldUpdateServer) {
            ApiClient.putImUser(registerId, imUser)
        }

        callback.onSuccess(Unit)
    } catch (throwable: Throwable) {
        TDSLog.e("CoreService", getStackTraceString(throwable))
        callback.onFailure(throwable)
    }
}
