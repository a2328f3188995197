/*
 * Records clicks on the buyer or seller manage page. The viewType given at construction fixes, for
 * the instance's whole lifetime, both the screen name attached to every click and the event name
 * the click is sent under. Each public logClick method only passes its own link-name constant to
 * logClickEvent, which builds the params and sends them through FlurryTracker.logEvent.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.ECConstants

/**
 * Tracker for the buyer and seller manage pages.
 */
class MyAuctionManageFragmentTracker(val viewType: ECConstants.OrderViewType) {

    /**
     * Every logClick method follows the same pattern, so tracking a new entry means adding a
     * link-name constant in the companion and a method that forwards it.
     */
    fun logClickAdvertisementDashboard() {
        logClickEvent(LINK_NAME_ADVERTISEMENT_DASHBOARD)
    }

    fun logClickAuctionSellerEventCenterEvent() {
        logClickEvent(LINK_NAME_AUCTION_SELLER_EVENT_CENTER)
    }

    fun logClickAuctionUniversityEvent() {
        logClickEvent(LINK_NAME_AUCTION_UNIVERSITY)
    }

    fun logClickBidListingEvent() {
        logClickEvent(LINK_NAME_BIDDING_ITEMS)
    }

    fun logClickBroadcastEvent() {
        logClickEvent(LINK_NAME_BROADCAST)
    }

    fun logClickCoBrandCardEvent() {
        logClickEvent(LINK_NAME_CO_BRAND_CARD)
    }

    fun logClickFavoriteSellersEvent() {
        logClickEvent(LINK_NAME_FAVORITE_SELLERS)
    }

    fun logClickFollowingItemsEvent() {
        logClickEvent(LINK_NAME_FOLLOWING_ITEMS)
    }

    fun logClickItemsQnaEvent() {
        logClickEvent(LINK_NAME_ITEMS_QNA)
    }

    fun logClickMetroExpressSettingEvent() {
        logClickEvent(LINK_NAME_METRO_EXPRESS_SETTING)
    }

    fun logClickMyBroadcastEvent() {
        logClickEvent(LINK_NAME_MY_BROADCAST)
    }

    fun logClickMyLiveEvent() {
        logClickEvent(LINK_NAME_MY_LIVE)
    }

    fun logClickOrderInquiryEvent() {
        logClickEvent(LINK_NAME_ORDER_INQUIRY)
    }

    fun logClickPostItemsEvent() {
        logClickEvent(LINK_NAME_POST_ITEMS)
    }

    fun logClickSellerBoothEvent() {
        logClickEvent(LINK_NAME_SELLER_BOOTH)
    }

    fun logClickSellerSettingsEvent() {
        logClickEvent(LINK_NAME_SELLER_SETTINGS)
    }

    /**
     * The screen name and link name go into the params, while the event name is chosen separately.
     * For example, a SELLER tracker's logClickPostItemsEvent sends "seller_manage_click" with link
     * name "post_items" and the seller manage screen name.
     */
    private fun logClickEvent(linkName: String) {
        val params = ECEventParams()
            .setScreenName(getScreenName())
            .setLinkName(linkName)

        FlurryTracker.logEvent(
            getClickEventName(),
            params
        )
    }

    /**
     * The when has no else branch, so it compiles only while it covers every OrderViewType value;
     * adding a value to that enum forces a new branch here and in getClickEventName. It uses the
     * same screen names as MyAccountFragmentTracker, so clicks line up with the tab screen views
     * (tab 0 buyer, tab 1 seller).
     */
    private fun getScreenName(): ECTracker.ScreenName {
        return when (viewType) {
            ECConstants.OrderViewType.BUYER -> FlurryTracker.SCREEN_NAME_ACCOUNT_MANAGE_BUYER
            ECConstants.OrderViewType.SELLER -> FlurryTracker.SCREEN_NAME_ACCOUNT_MANAGE_SELLER
        }
    }

    /**
     * Buyer and seller clicks are sent as separate events, while the link-name values are shared
     * by both.
     */
    private fun getClickEventName(): String {
        return when (viewType) {
            ECConstants.OrderViewType.BUYER -> EVENT_NAME_MYACCOUNT_MANAGE_BUYER_CLICK
            ECConstants.OrderViewType.SELLER -> EVENT_NAME_MYACCOUNT_MANAGE_SELLER_CLICK
        }
    }

    companion object {
        private const val EVENT_NAME_MYACCOUNT_MANAGE_SELLER_CLICK = "seller_manage_click"
        private const val EVENT_NAME_MYACCOUNT_MANAGE_BUYER_CLICK = "buyer_manage_click"
        private const val LINK_NAME_SELLER_BOOTH = "seller_booth"
        private const val LINK_NAME_AUCTION_SELLER_EVENT_CENTER = "seller_event"
        private const val LINK_NAME_ADVERTISEMENT_DASHBOARD = "ad_dashboard"
        private const val LINK_NAME_POST_ITEMS = "post_items"
        private const val LINK_NAME_BROADCAST = "broadcast"
        private const val LINK_NAME_MY_BROADCAST = "my_broadcast"
        private const val LINK_NAME_MY_LIVE = "my_live"
        private const val LINK_NAME_BIDDING_ITEMS = "bidding_items"
        private const val LINK_NAME_FOLLOWING_ITEMS = "following_items"
        private const val LINK_NAME_FAVORITE_SELLERS = "favorite_sellers"
        private const val LINK_NAME_AUCTION_UNIVERSITY = "university_page"
        private const val LINK_NAME_RATING = "rating"
        private const val LINK_NAME_ITEMS_QNA = "items_qna"
        private const val LINK_NAME_ORDER_INQUIRY = "order_inquiry"
        private const val LINK_NAME_CO_BRAND_CARD = "cobrand_card"
        private const val LINK_NAME_SELLER_SETTINGS = "seller_settings"
        private const val LINK_NAME_METRO_EXPRESS_SETTING = "delivery_setting"
    }
}
