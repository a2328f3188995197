/*
 * Logs the buyer-side live end screen, and follow toggles on that screen, to FlurryTracker. Both
 * calls put the room id in content id, so screen and follow events share the same room key.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

internal class LiveEndTracker {

    fun logViewerScreen(hostId: String?, roomId: String?) {
        val params = ECEventParams()
            .setContentSeller(hostId)
            .setContentId(roomId)
        FlurryTracker.logScreen(SCREEN_NAME_LIVE_END_BUYER, EVENT_NAME_LIVEBUYEREND_VIEW_CLASSIC, params)
    }

    /**
     * like maps to add or remove, which is passed as the third setTarget argument after the
     * listing id and title.
     */
    fun logViewerLiveEndFollowClick(roomId: String?, listingId: String?, listingTitle: String?, like: Boolean, position: Int) {
        val action = if (like) "add" else "remove"
        val params = ECEventParams()
            .setContentId(roomId)
            .setTarget(listingId, listingTitle, action)
            .setLinkPosition(position)

        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYEREND_FOLLOW_CLICK, params)
    }

    companion object {
        private const val EVENT_NAME_LIVEBUYEREND_VIEW_CLASSIC = "livebuyerend_view_classic"
        private const val EVENT_NAME_LIVEBUYEREND_FOLLOW_CLICK = "livebuyerend_follow_click"

        private val SCREEN_NAME_LIVE_END_BUYER: ECTracker.ScreenName = ECTracker.ScreenName("live_end_buyer", 964320912L)
    }
}
