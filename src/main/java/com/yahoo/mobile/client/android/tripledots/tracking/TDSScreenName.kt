/*
 * Names the channel screens: single, group, broadcast audience, broadcast host, and list.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

public enum class TDSScreenName {
    CHANNEL_SINGLE,
    CHANNEL_GROUP,
    CHANNEL_BROADCAST_AUDIENCE,
    CHANNEL_BROADCAST_HOST,
    CHANNEL_LIST,
}
