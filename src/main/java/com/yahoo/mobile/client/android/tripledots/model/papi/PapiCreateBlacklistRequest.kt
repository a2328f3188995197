/*
 * Builds a blacklist request body holding a single user entry whose remark may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiCreateBlacklistRequest(val blacklist: List<BlacklistItem>) {
    class BlacklistItem constructor(val userId: String, val remark: String?)

    companion object {
        fun create(userId: String, remark: String?) =
                PapiCreateBlacklistRequest(blacklist = listOf(BlacklistItem(userId, remark)))
    }
}
