/*
 * Holds a random user's name and avatar, both nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiRandomUser(
    val name: String? = null,
    val avatar: String? = null
)
