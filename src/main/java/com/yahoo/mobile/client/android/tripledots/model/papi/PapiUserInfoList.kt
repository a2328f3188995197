/*
 * Holds an optional list of users, which is null when none is supplied.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUserInfoList(
        val users: List<PapiUserInfo>? = null
)
