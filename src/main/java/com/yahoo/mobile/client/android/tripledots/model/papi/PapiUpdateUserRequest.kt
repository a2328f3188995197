/*
 * Request body for user profile updates, where any field not given stays null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUpdateUserRequest(
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userAttributes: String? = null
)
