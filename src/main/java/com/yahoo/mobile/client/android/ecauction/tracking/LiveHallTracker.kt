/*
 * Logs the live hall screen, banner displays, tab selection and live room clicks through
 * FlurryTracker, and keeps no state. The screen call takes params built by the caller, while the
 * other methods build their own.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom

internal class LiveHallTracker {

    fun logScreen(eventParams: ECEventParams) {
        FlurryTracker.logScreen(SCREEN_NAME_LIVESTREAM, EVENT_NAME_LIVE_LIVESTREAM_VIEW_CLASSIC, eventParams)
    }

    fun logBannerDisplay(cmsName: String?, position: Int) {
        FlurryTracker.logEvent(
            EVENT_NAME_LIVE_STREAM_CMS_DISPLAY,
            ECEventParams()
                .setTargetName(cmsName)
                .setLinkPosition(position)
        )
    }

    fun logTabSelected(title: String) {
        FlurryTracker.logEvent(
            EVENT_NAME_LIVE_STREAM_TAB_SELECTED,
            ECEventParams()
                .setTargetName(title)
        )
    }

    /**
     * Target type is live when the room status equals live ignoring case, otherwise replay, the
     * same rule as LandingPageTracker.logViewLive. tabName goes into content name, and the room id
     * is the target id with no name.
     */
    fun logLiveClick(liveRoom: ECLiveRoom, position: Int, tabName: String?) {
        FlurryTracker.logEvent(
            EVENT_NAME_LIVE_STREAM_LIVE_CLICK,
            ECEventParams()
                .setTarget(liveRoom.id, null)
                .setTargetType(
                    if ("live".equals(liveRoom.status, ignoreCase = true)) "live" else "replay"
                )
                .setLinkPosition(position)
                .setContentName(tabName)
        )
    }

    companion object {
        private const val EVENT_NAME_LIVE_LIVESTREAM_VIEW_CLASSIC = "livestream_view_classic"
        private const val EVENT_NAME_LIVE_STREAM_LIVE_CLICK = "livestream_live_click"
        private const val EVENT_NAME_LIVE_STREAM_TAB_SELECTED = "livestream_category_click"
        private const val EVENT_NAME_LIVE_STREAM_CMS_DISPLAY = "livestream_cms_display"

        private val SCREEN_NAME_LIVESTREAM: ECTracker.ScreenName = ECTracker.ScreenName("livestream", 964321208L, "discover")
    }
}
