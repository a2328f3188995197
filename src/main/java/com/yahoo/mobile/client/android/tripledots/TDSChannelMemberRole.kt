package com.yahoo.mobile.client.android.tripledots

/**
 * The role of a member in a channel; value is the role that the server is asked for.
 */
enum class TDSChannelMemberRole(val value: String) {
    ADMIN("admin")
}
