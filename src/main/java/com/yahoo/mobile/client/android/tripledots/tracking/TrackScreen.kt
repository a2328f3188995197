/*
 * Names the screens reported to flurry and resolves each one's spaceId from the configured map.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

/**
 * define all the screen names reported to flurry.
 */

enum class TrackScreen(val screenName: String) {
    /**
     * All four channel variants share screenName imsdk_channel, so only spaceId tells them apart.
     */
    ChannelSingle("imsdk_channel"),

    ChannelGroup("imsdk_channel"),

    ChannelBroadcastAudience("imsdk_channel"),

    ChannelBroadcastHost("imsdk_channel"),

    ChannelList("imsdk_channellist");

    val spaceId: Long
        get() {
            val name = when (this) {
                ChannelSingle -> TDSScreenName.CHANNEL_SINGLE
                ChannelGroup -> TDSScreenName.CHANNEL_GROUP
                ChannelBroadcastAudience -> TDSScreenName.CHANNEL_BROADCAST_AUDIENCE
                ChannelBroadcastHost -> TDSScreenName.CHANNEL_BROADCAST_HOST
                ChannelList -> TDSScreenName.CHANNEL_LIST
            }
            // A missing key throws IllegalStateException naming the screen key, so every screen
            // needs an entry in spaceIdMap.
            return TDSEnvironment.config.spaceIdMap[name] ?: error("missing spaceId for $name")
        }

}
