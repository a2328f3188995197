package com.yahoo.mobile.client.android.tripledots

/**
 * The role of a member in a channel.
 */
enum class TDSChannelMemberRole {
    ADMIN
}
