/*
 * Reads the current wssid from the user profile registry, exposed through ApiClient.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

internal suspend fun ApiClient.currentWssid() = UserProfileRegistry.getCurrentWssid()
