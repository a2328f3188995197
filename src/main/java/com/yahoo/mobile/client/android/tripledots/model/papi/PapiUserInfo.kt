/*
 * User profile info in which all four fields are nullable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUserInfo(
    val avatar: String? = null,
    val id: String? = null,
    val nickname: String? = null,
    val lastAccessedTs: String? = null)
