/*
 * Records the broadcast profile page. logScreen sends a screen view for the host and, only while
 * the host is broadcasting, a follow-up options-display event. logBroadcastVideoClick records a
 * tap on a live or replay video.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * Logs live profile (broadcast) page events.
 */
class LiveProfileTracker {

    object TargetTypeBroadcastVideoClick {
        const val REPLAY = "replay"
        const val LIVE = "live"
    }

    /**
     * Order of calls: the screen view, with the host as content id, is logged first. If
     * isNowBroadcasting is true, a second event follows, built from fresh params holding only link
     * name "live", so the host id is not attached to it. With false, exactly one call is made.
     */
    fun logScreen(hostId: String?, isNowBroadcasting: Boolean) {
        var params = ECEventParams()
                .setContentId(hostId)
        FlurryTracker.logScreen(
                SCREEN_NAME_BROADCAST,
                EVENT_NAME_BROADCAST_VIEW_CLASSIC,
                params
        )
        if (isNowBroadcasting) {
            params = ECEventParams()
                    .setLinkName("live")
            FlurryTracker.logEvent(
                    EVENT_NAME_BROADCAST_OPTIONS_DISPLAY,
                    params
            )
        }
    }

    /**
     * TargetTypeBroadcastVideoClick supplies the values for targetType. The host goes in as
     * content id, and the room as target id with a null title.
     */
    fun logBroadcastVideoClick(hostId: String?, roomId: String?, targetType: String?) {
        val params = ECEventParams()
                .setContentId(hostId)
                .setTarget(roomId, null, targetType)
        FlurryTracker.logEvent(EVENT_NAME_BROADCAST_VIDEO_CLICK, params)
    }

    companion object {
        private val SCREEN_NAME_BROADCAST = ECTracker.ScreenName(
                "broadcast", 964320902L)

        private const val EVENT_NAME_BROADCAST_VIEW_CLASSIC = "broadcast_view_classic"
        private const val EVENT_NAME_BROADCAST_VIDEO_CLICK = "broadcast_video_click"
        private const val EVENT_NAME_BROADCAST_OPTIONS_DISPLAY = "broadcast_options_display"
    }
}
