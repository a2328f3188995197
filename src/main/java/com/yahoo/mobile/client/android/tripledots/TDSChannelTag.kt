package com.yahoo.mobile.client.android.tripledots

/**
 * The colour tags that a user can put on a channel.
 */
enum class TDSChannelTag {
    RED,
    YELLOW,
    BLUE,
    GREEN
}
