/*
 * Holds member profile fields such as role and status. All six are nullable and default to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiMember(
        val userId: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        val subscription: Boolean? = null,
        val role: String? = null,
        val status: String? = null
)
