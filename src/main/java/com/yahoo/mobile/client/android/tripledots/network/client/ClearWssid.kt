/*
 * Clears the stored wssid by passing null to the user profile registry.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun ApiClient.clearWssid() {
    UserProfileRegistry.updateWssid(null)
}
