package com.yahoo.mobile.client.android.tripledots.tracking

/**
 * Keeps at most one tracker per channel id. A created tracker stays cached until removeTracker is
 * called for that id.
 */
internal object VideoTrackerManager {

    private val trackersByChannelId = mutableMapOf<String, VideoTracker>()

    /**
     * Get the corresponding tracker with [channelId], or return null.
     */
    fun getTrackerOrNull(channelId: String): VideoTracker? {
        return trackersByChannelId[channelId]
    }

    /**
     * Get the corresponding tracker with [channelId],
     * or return a new created tracker if absent.
     */
    fun getTracker(channelId: String): VideoTracker {
        return trackersByChannelId[channelId] ?:
        VideoTracker().also {
            trackersByChannelId[channelId] = it
        }
    }

    /**
     * Remove the corresponding tracker with [channelId].
     */
    fun removeTracker(channelId: String) {
        trackersByChannelId.remove(channelId)
    }
}
