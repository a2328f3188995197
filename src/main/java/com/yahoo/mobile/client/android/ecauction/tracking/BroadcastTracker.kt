/*
 * Groups the live-streaming screen names, event names and link names with log helpers in a
 * companion object. No instance is needed and no state is kept between calls. Each helper pairs a
 * fixed event name with a fixed screen, except logStatusPopupViewScreen, where the caller supplies
 * both. The public screen names and POPUP_VIEW_EVENT_NAME constants can be passed there.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * Tracking logic of live-streaming related activities in Auction.
 */
class BroadcastTracker {
    companion object {

        val SCREEN_NAME_CHAT_STREAM: ECTracker.ScreenName = ECTracker.ScreenName("chatstream", 964321983L)
        val SCREEN_NAME_BROADCAST_ROOM: ECTracker.ScreenName = ECTracker.ScreenName("broadcastroom", 964322791L)
        /**
         * Private, so events on these two screens can only be sent through the helpers in this
         * object.
         */
        private val SCREEN_NAME_EDIT_BROADCAST: ECTracker.ScreenName = ECTracker.ScreenName("edit_broadcast", 964322792L)
        private val SCREEN_NAME_BROADCAST_PREVIEW: ECTracker.ScreenName = ECTracker.ScreenName("broadcast_preview", 964322790L)

        // Pop-up view related
        const val POPUP_VIEW_EVENT_NAME_UNDEFINED = "broadcastroom_undefined_popup_view"
        const val POPUP_VIEW_EVENT_NAME_SUSPENDED = "broadcastroom_suspend_popup_view"
        const val POPUP_VIEW_EVENT_NAME_CHAT_STREAM = "chatstream_bcst_popup_view"

        // Click link names
        const val CLICK_LINK_NAME_ACTIVATE = "activate"
        const val CLICK_LINK_NAME_UPGRADE = "upgrade"
        const val CLICK_LINK_NAME_HELP = "help"
        const val CLICK_LINK_NAME_CONTACTCC = "contactcc"
        const val CLICK_LINK_NAME_SUBSCRIBE = "subscribe"
        const val CLICK_LINK_NAME_UNDEFINED = "undefined"

        fun logStatusPopupViewScreen(screenName: ECTracker.ScreenName, eventName: String) {
            // Passes empty params, so the event carries nothing beyond the given screen and event
            // name.
            FlurryTracker.logScreen(screenName, eventName, ECEventParams())
        }

        fun logEditBroadcastScreen(screenName: String) {
            // The logged screen is always SCREEN_NAME_EDIT_BROADCAST. The screenName argument goes
            // only into the params, so it is recorded alongside that screen and does not replace
            // it.
            FlurryTracker.logScreen(
                SCREEN_NAME_EDIT_BROADCAST,
                "editbcst_view_classic",
                ECEventParams().setScreenName(screenName)
            )
        }

        fun logMyBoothLinkClicked() {
            FlurryTracker.logEvent(
                "editbcst_booth_click",
                ECEventParams().setScreenName(SCREEN_NAME_EDIT_BROADCAST)
            )
        }

        /**
         * Attributed to the preview screen, even though its event name starts with editbcst like
         * the edit screen events.
         */
        fun logPreviewConfirmBtnClicked() {
            FlurryTracker.logEvent(
                "editbcst_preview_confirmbutton_click",
                ECEventParams().setScreenName(SCREEN_NAME_BROADCAST_PREVIEW)
            )
        }

        fun logItemLinkClicked() {
            FlurryTracker.logEvent(
                "editbcst_itemlink_click",
                ECEventParams().setScreenName(SCREEN_NAME_EDIT_BROADCAST)
            )
        }

        /**
         * Logged against the chat stream screen, the same screen that
         * POPUP_VIEW_EVENT_NAME_CHAT_STREAM's name refers to.
         */
        fun logChannelBroadcastClicked() {
            FlurryTracker.logEvent(
                "chatstream_bcst_click",
                ECEventParams().setScreenName(SCREEN_NAME_CHAT_STREAM)
            )
        }
    }
}
