/*
 * Stores the given wssid in the user profile registry; passing null clears it.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun ApiClient.setWssid(newWssid: String?) {
    UserProfileRegistry.updateWssid(newWssid)
}
