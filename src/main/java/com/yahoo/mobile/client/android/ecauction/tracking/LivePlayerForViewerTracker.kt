/*
 * Builds analytics parameters for a live-room viewer and for a live replay, and sends them through
 * FlurryTracker, either as events via logEvent or as screen views via logScreen. Each method
 * starts a fresh ECEventParams and chains only the setters it needs: the room id as content id,
 * the listing id and title as target, a link name, or the host as content seller. It then sends
 * the result under a fixed event or screen name from the companion. The nested objects hold
 * link-name and content-type values for the String? parameters. No state is kept between calls, so
 * the methods can be called in any order.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * Logs live room viewer and live replay events.
 */
open class LivePlayerForViewerTracker {

    /**
     * Content-type values; logViewerScreen sends only NONE.
     */
    object ContentTypeLiveBuyerViewClassic {
        const val NONE = "none"
        const val ASSISTANT = "assistant"
    }

    /**
     * Link names for logLiveViewerOptionsClick. Some values are ASCII keys and some are Chinese
     * text, and each string is sent as-is, so changing a value changes what gets recorded.
     */
    object LinkNameLiveBuyerOptionsClick {
        const val COMMENT = "comment"
        const val CONTENT = "出價紀錄"
        const val SHARE = "share"
        const val COPY = "copy"
        const val REPORT = "檢舉"
        const val START_BID = "我要出價"
        const val MORE = "more"
        const val CLEAN_MODE = "清爽模式"
        const val DEFAULT_MODE = "預設模式"
        const val PIP = "子母畫面"
    }

    /**
     * Values for logLiveViewerOptionsDisplay. START_BID holds the same string as
     * LinkNameLiveBuyerOptionsClick.START_BID, so the display and the click records are told apart
     * only by their event names.
     */
    object LinkNameLiveBuyerOptionsDisplay {
        const val FAST_BID = "快速直接出價"
        const val START_BID = "我要出價"
    }

    object LinkNameLiveBuyerDialogDisplay {
        const val WON_BID = "您是得標者"
    }

    /**
     * The live add-to-cart, replay add-to-cart and replay bidding methods build identical params:
     * the room as content id and the listing id and title as target. They differ only in event
     * name, so live versus replay is decided solely by which method the caller picks.
     */
    fun logLiveViewerAddToCartClick(roomId: String?, listingId: String?, listingTitle: String?) {
        val params = ECEventParams()
                .setContentId(roomId)
                .setTarget(listingId, listingTitle)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_ADDTOCART_CLICK, params)
    }

    fun logLiveReplayAddToCartClick(roomId: String?, listingId: String?, listingTitle: String?) {
        val params = ECEventParams()
                .setContentId(roomId)
                .setTarget(listingId, listingTitle)
        FlurryTracker.logEvent(EVENT_NAME_LIVEREPLAY_ADDTOCART_CLICK, params)
    }

    fun logLiveReplayBiddingClick(roomId: String?, listingId: String?, listingTitle: String?) {
        val params = ECEventParams()
                .setContentId(roomId)
                .setTarget(listingId, listingTitle)
        FlurryTracker.logEvent(EVENT_NAME_LIVEREPLAY_BIDDING_CLICK, params)
    }

    fun logLiveViewerDialogDisplay(linkName: String?) {
        val params = ECEventParams().setLinkName(linkName)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_DIALOG_DISPLAY, params)
    }

    /**
     * This overload uses the fixed link name "item_list" and sets no target. Both overloads share
     * EVENT_NAME_LIVEBUYER_ITEM_CLICK, so a record from this one differs only by that link name
     * and its missing target.
     */
    fun logLiveViewerItemClick(roomId: String?) {
        val params = ECEventParams()
                .setLinkName("item_list")
                .setContentId(roomId)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_ITEM_CLICK, params)
    }

    fun logLiveViewerItemClick(roomId: String?, linkName: String?, listingId: String?, listingTitle: String?) {
        val params = ECEventParams()
                .setLinkName(linkName)
                .setContentId(roomId)
                .setTarget(listingId, listingTitle)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_ITEM_CLICK, params)
    }

    fun logLiveViewerOptionsClick(linkName: String?) {
        val params = ECEventParams().setLinkName(linkName)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_OPTIONS_CLICK, params)
    }

    fun logLiveViewerOptionsDisplay(linkName: String?) {
        val params = ECEventParams().setLinkName(linkName)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_OPTIONS_DISPLAY, params)
    }

    /**
     * The shortcut text itself becomes the link name, under an event kept separate from greeting
     * shortcuts.
     */
    fun logLiveViewerShortcutClick(text: String?) {
        val params = ECEventParams().setLinkName(text)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_SHORTCUT_CLICK, params)
    }

    fun logLiveGreetingShortcutClick(linkName: String?) {
        val params = ECEventParams().setLinkName(linkName)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_GREETING_SHORTCUT_CLICK, params)
    }

    /**
     * EVENT_NAME_LIVEBUYER_DISPLAY has the same value as EVENT_NAME_LIVEBUYER_DIALOG_DISPLAY. This
     * call therefore lands in the same event as logLiveViewerDialogDisplay, and only
     * LINK_NAME_LIVEBUYER_FAVORITE sets it apart.
     */
    fun logRemindFavoriteHostDisplay() {
        val params = ECEventParams().setLinkName(LINK_NAME_LIVEBUYER_FAVORITE)
        FlurryTracker.logEvent(EVENT_NAME_LIVEBUYER_DISPLAY, params)
    }

    /**
     * Open, so a subclass can replace it. The live screen carries content type NONE, while
     * logReplayScreen sends the same host and room fields with no content type.
     */
    open fun logViewerScreen(hostId: String?, roomId: String?) {
        val params = ECEventParams()
                .setContentSeller(hostId)
                .setContentId(roomId)
                .setContentType(ContentTypeLiveBuyerViewClassic.NONE)
        FlurryTracker.logScreen(
                SCREEN_NAME_LIVE_ROOM_BUYER,
                params
        )
    }

    fun logReplayScreen(hostId: String?, roomId: String?) {
        val params = ECEventParams()
                .setContentSeller(hostId)
                .setContentId(roomId)
        FlurryTracker.logScreen(
                SCREEN_NAME_LIVE_REPLAY,
                params
        )
    }

    companion object {
        @JvmStatic
        protected val SCREEN_NAME_LIVE_ROOM_BUYER = ECTracker.ScreenName(
                "live_room_buyer",
                964320910L)
        private val SCREEN_NAME_LIVE_REPLAY = ECTracker.ScreenName(
                "live_replay",
                964320908L)
        private const val EVENT_NAME_LIVEBUYER_DISPLAY = "livebuyer_dialog_display"

        /**
         * This and EVENT_NAME_LIVEREPLAY_VIEW_CLASSIC are the only event names here that are
         * public, so they can be read from outside the class.
         */
        const val EVENT_NAME_LIVEBUYER_VIEW_CLASSIC = "livebuyer_view_classic"
        private const val EVENT_NAME_LIVEBUYER_OPTIONS_DISPLAY = "livebuyer_options_display"
        private const val EVENT_NAME_LIVEBUYER_OPTIONS_CLICK = "livebuyer_options_click"
        private const val EVENT_NAME_LIVEBUYER_DIALOG_DISPLAY = "livebuyer_dialog_display"
        private const val EVENT_NAME_LIVEBUYER_ADDTOCART_CLICK = "livebuyer_addtocart_click"
        private const val EVENT_NAME_LIVEBUYER_ITEM_CLICK = "livebuyer_item_click"
        private const val EVENT_NAME_LIVEBUYER_SHORTCUT_CLICK = "livebuyer_shortcut_click"
        private const val EVENT_NAME_LIVEBUYER_GREETING_SHORTCUT_CLICK = "livebuyer_greeting_shortcut_click"

        private const val EVENT_NAME_LIVEREPLAY_BIDDING_CLICK = "livereplay_bidding_click"
        private const val EVENT_NAME_LIVEREPLAY_ADDTOCART_CLICK = "livereplay_addtocart_click"
        const val EVENT_NAME_LIVEREPLAY_VIEW_CLASSIC = "livereplay_view_classic"

        private const val LINK_NAME_LIVEBUYER_FAVORITE = "加入最愛"
    }
}
