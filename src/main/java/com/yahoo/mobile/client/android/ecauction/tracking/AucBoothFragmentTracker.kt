/*
 * Sends analytics events for the booth listing screen. Each method builds an ECEventParams and
 * passes it to FlurryTracker under a fixed event name. The only state is boothInfo, so
 * setBoothInfo must run before the product and live room click methods. Those methods go through
 * withDefaultEventParams, which reads the booth's ecid and screenName into each event; before
 * setBoothInfo, both are null. The screen, like, booth info and add-to-list methods never read
 * boothInfo and take their values from arguments or constants.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class AucBoothFragmentTracker {
    /**
     * Null until setBoothInfo is called. It is read again on every event, so a later setBoothInfo
     * changes the content id and name of every event after it.
     */
    private var boothInfo: BoothInfo? = null

    // Builds params with the booth listing screen and the current booth's id and name, then applies init.
    private fun withDefaultEventParams(init: (ECEventParams) -> Unit): ECEventParams {
        val params: ECEventParams = ECEventParams()
                .setScreenName(SCREEN_NAME_BOOTH_LISTING)
                .setContentId(boothInfo?.ecid)
                .setContentName(boothInfo?.screenName)
        // init runs after the defaults are set, so a lambda could override the screen, content id
        // or name. The callers here only add a target.
        init(params)
        return params
    }

    fun setBoothInfo(boothInfo: BoothInfo) {
        this.boothInfo = boothInfo
    }

    /**
     * Shares its event name with logLiveRoomListingClicked. The two differ only in the source of
     * the target id and name: the live room here, and a product there.
     */
    fun logLiveRoomClicked(liveRoom: ECLiveRoom) {
        val params: ECEventParams = withDefaultEventParams {
            it.setTarget(liveRoom.id, liveRoom.name)
        }
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_LISTING_LIVE_CLICK, params)
    }

    fun logScreen(ecid: String?) {
        // Takes ecid as an argument instead of reading boothInfo, so it gives the same result
        // whether or not setBoothInfo has been called.
        FlurryTracker.logScreen(SCREEN_NAME_BOOTH_LISTING, EVENT_NAME_BOOTH_VIEW_CLASSIC, ECEventParams().setContentId(ecid))
    }

    fun logLiveRoomListingClicked(mncProduct: MNCProduct) {
        val params: ECEventParams = withDefaultEventParams {
            it.setTarget(mncProduct.id, mncProduct.title)
        }

        FlurryTracker.logEvent(EVENT_NAME_BOOTH_LISTING_LIVE_CLICK, params)
    }

    fun logSystemHotSaleItemClicked(mncProduct: MNCProduct) {
        val params: ECEventParams = withDefaultEventParams {
            it.setTarget(mncProduct.id, mncProduct.title)
        }

        FlurryTracker.logEvent(EVENT_NAME_BOOTH_LISTING_TOP10_CLICK, params)
    }

    fun logSpecialRecommendedItemClicked(mncProduct: MNCProduct) {
        val params: ECEventParams = withDefaultEventParams {
            it.setTarget(mncProduct.id, mncProduct.title)
        }

        FlurryTracker.logEvent(EVENT_NAME_BOOTH_LISTING_SPECIAL_ITEM_CLICK, params)
    }

    fun logSaleItemClicked(mncProduct: MNCProduct) {
        val params: ECEventParams = withDefaultEventParams {
            it.setTarget(mncProduct.id, mncProduct.title)
        }

        FlurryTracker.logEvent(EVENT_NAME_BOOTH_LISTING_SALE_ITEM_CLICK, params)
    }

    fun logHostProfilePageClick() {
        // Sends the same event and link name that
        // logBoothInfoClick(LinkNameBoothInfoClick.BROADCAST) would. logHostProfileButtonDisplay
        // sends the matching display event.
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_INFO_CLICK,
                ECEventParams().setLinkName(LinkNameBoothInfoClick.BROADCAST))
    }

    fun logHostProfileButtonDisplay() {
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_INFO_DISPLAY, ECEventParams().setLinkName(LinkNameBoothInfoClick.BROADCAST))
    }

    fun logBoothLikeClick(ecid: String?, storeName: String?, like: Boolean) {
        // The like flag becomes the third target value: true gives "add" and false gives "remove".
        val actionString = if (like) "add" else "remove"
        val params = ECEventParams().setTarget(ecid, storeName, actionString)

        FlurryTracker.logEvent(EVENT_NAME_BOOTH_FAVORITE_CLICK, params)
    }

    /**
     * Unlike the booth listing clicks, these events carry only the link name, with no screen name
     * and no booth content.
     */
    fun logBoothInfoClick(linkName: String) {
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_INFO_CLICK, ECEventParams().setLinkName(linkName))
    }

    fun logAboutMeClick() {
        logBoothInfoClick(LinkNameBoothInfoClick.ABOUT_ME)
    }

    fun logPromotionClick() {
        logBoothInfoClick(LinkNameBoothInfoClick.PROMOTIONS)
    }

    fun logRatingClick() {
        logBoothInfoClick(LinkNameBoothInfoClick.RATING)
    }

    fun logShareClick() {
        logBoothInfoClick(LinkNameBoothInfoClick.SHARE)
    }

    fun logAddToWorkspaceListButtonClicked() {
        // Same event as logBoothInfoClick, but with the booth listing screen added. The link name
        // "addtolive_off" is what separates it from logAddToOnAirListButtonClicked.
        val params: ECEventParams = ECEventParams()
                .setScreenName(SCREEN_NAME_BOOTH_LISTING)
                .setLinkName("addtolive_off")
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_INFO_CLICK, params)
    }

    fun logAddToOnAirListButtonClicked() {
        val params: ECEventParams = ECEventParams()
                .setScreenName(SCREEN_NAME_BOOTH_LISTING)
                .setLinkName("addtolive_on")
        FlurryTracker.logEvent(EVENT_NAME_BOOTH_INFO_CLICK, params)
    }

    /**
     * Public, so callers can pass these values straight to logBoothInfoClick.
     */
    object LinkNameBoothInfoClick {
        const val ABOUT_ME = "about_me"
        const val PROMOTIONS = "promotions"
        const val RATING = "rating"
        const val SHARE = "share"
        const val BROADCAST = "broadcast"
    }

    companion object {
        private const val EVENT_NAME_BOOTH_LISTING_SALE_ITEM_CLICK = "boothlisting_saleitem_click"
        private const val EVENT_NAME_BOOTH_LISTING_SPECIAL_ITEM_CLICK = "boothlisting_specialitem_click"
        private const val EVENT_NAME_BOOTH_LISTING_LIVE_CLICK = "boothlisting_live_click"
        private const val EVENT_NAME_BOOTH_LISTING_TOP10_CLICK = "boothlisting_top10_click"
        private const val EVENT_NAME_BOOTH_INFO_CLICK = "booth_info_click"
        private const val EVENT_NAME_BOOTH_FAVORITE_CLICK = "booth_favorite_click"
        private const val EVENT_NAME_BOOTH_VIEW_CLASSIC = "booth_view_classic"
        private const val EVENT_NAME_BOOTH_INFO_DISPLAY = "booth_info_display"
        @JvmField
        val SCREEN_NAME_BOOTH_LISTING = ECTracker.ScreenName("booth_listing", 964318063, "booth")
    }
}
