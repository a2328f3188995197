/*
 * Turns landing-page user actions into analytics events. Each method builds an ECEventParams chain
 * and sends it through FlurryTracker. The screen view, stream item click and scroll end also build
 * an ECY13NParams chain and send it through Y13NTracker. Stream methods read the request id and
 * ccode from the shared LandingPageStore at call time, and they turn adapter positions into stream
 * positions by subtracting the store's header count. logScreen starts a timed scroll event that
 * logScrollEndEvent later ends under the same name, and the store's visible item index is reset
 * after that. Many click methods share one event name and are told apart only by their target
 * fields.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBannerItem
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.LandingPageStore
import com.yahoo.mobile.client.android.ecauction.util.extension.parseAdvertisementInfo
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Keeps no state of its own beyond store, so each call reports whatever the store holds at that
 * moment.
 */
internal class LandingPageTracker(private val store: LandingPageStore) {

    /**
     * If either the request id or the ccode is blank, this returns false and logs nothing, not
     * even the timed scroll start. Otherwise it sends the discover screen to both trackers with
     * those two values and returns true.
     */
    fun logScreen(): Boolean {
        val requestId = store.getStreamRequestId()
        val ccode = store.getStreamCcode()
        if (requestId.isBlank() || ccode.isBlank()) {
            return false
        }

        val flurryParams = ECEventParams().setRequestId(requestId).setCcode(ccode)
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_DISCOVER, EVENT_NAME_DISCOVER_VIEW_CLASSIC, flurryParams)

        val y13nParams = ECY13NParams().setRequestId(requestId).setCcode(ccode)
        Y13NTracker.logScreen(ECY13NParams.Y13N_TITLE_DISCOVER_STREAM, y13nParams)

        // Opens the timed scroll event that logScrollEndEvent closes with view counts, and both
        // calls use EVENT_NAME_DISCOVER_ITEM_SCROLL. It runs only after the blank check above has
        // passed.
        FlurryTracker.logTimeEventStart(EVENT_NAME_DISCOVER_ITEM_SCROLL)

        return true
    }

    /**
     * Sends the store's current request id and ccode as they are, without the blank check that
     * logScreen applies.
     */
    fun logPrismStreamDisplayed() {
        val requestId = store.getStreamRequestId()
        val ccode = store.getStreamCcode()
        val params = ECEventParams().setRequestId(requestId).setCcode(ccode)

        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_STREAM_DISPLAY, params)
    }

    fun logPrismStreamItemClicked(item: MNCProduct, adapterPosition: Int) {
        val requestId = store.getStreamRequestId()
        val ccode = store.getStreamCcode()
        // Adapter positions count header rows, so they are shifted. For example, adapter position
        // 5 with a headerCount of 2 is logged as stream position 3.
        val position = adapterPosition - store.headerCount
        val flurryParams = ECEventParams().setTarget(item.id, item.title)
            .setLinkPosition(position).setRequestId(requestId).setCcode(ccode)

        val y13nParams = ECY13NParams().setRequestId(requestId).setCcode(ccode).setPosition(position)

        // Sponsored items carry extra ad info in both trackers
        val (isAdvertisement, advertisementPayload) = item.parseAdvertisementInfo()
        // Items that are not ads send neither the ad key nor the ad request id key.
        if (isAdvertisement) {
            flurryParams.put("ad", advertisementPayload)
            flurryParams.put("_ad_req", store.getStreamAdvertisementRequestId())
            y13nParams.put("ad", advertisementPayload)
            y13nParams.put("_ad_req", store.getStreamAdvertisementRequestId())
        }

        // The same click goes to Flurry and to Y13N under different event names. Only the Flurry
        // params carry the item's target id and title.
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_ITEM_CLICK, flurryParams)
        Y13NTracker.logEvent("clk-dsitem", y13nParams)
    }

    /**
     * isLiked maps to a target status of add, otherwise remove. The position comes from the
     * store's lookup of the item, not from a caller index, minus the header count.
     */
    fun logPrismStreamItemLiked(item: MNCProduct, isLiked: Boolean) {
        val action = if (isLiked) "add" else "remove"
        val position = store.getPrismStreamItemAdapterPosition(item) - store.headerCount
        val params = ECEventParams().setTarget(item.id, item.title)
            .setTargetStatus(action)
            .setLinkPosition(position)

        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FOLLOW_CLICK, params)
    }

    /**
     * Sends only the event name, with no params.
     */
    fun logPrismStreamItemLongClicked() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_MORE_CLICK)
    }

    /**
     * Popular items use their own ccode from the store, and their position is logged as given,
     * with no header adjustment.
     */
    fun logPrismPopularItemClicked(id: String, title: String?, position: Int) {
        val params = ECEventParams().setTarget(id, title).setLinkPosition(position)
            .setCcode(store.getPopularItemsCcode())
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_HOTBUY_CLICK, params)
    }

    /**
     * Logged as an options click with the link name trash. It uses the same store-derived position
     * as logPrismStreamItemLiked, plus the stream ccode and request id.
     */
    fun logPrismStreamItemBlocked(item: MNCProduct) {
        val params = ECEventParams()
            .setTarget(item.id, item.title)
            .setLinkPosition(store.getPrismStreamItemAdapterPosition(item) - store.headerCount)
            .setLinkName("trash")
            .setCcode(store.getStreamCcode())
            .setRequestId(store.getStreamRequestId())
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_OPTIONS_CLICK, params)
    }

    fun logScrollEndEvent() {
        val requestId = store.getStreamRequestId()
        val ccode = store.getStreamCcode()
        // The store's unique and total view counts are reported together when the scroll event
        // ends.
        val flurryParams = ECEventParams()
            .setNumViews(store.getUniqueViewCount(), store.getTotalViewCount())
            .setRequestId(requestId)
            .setCcode(ccode)
        FlurryTracker.logTimeEventEnd(EVENT_NAME_DISCOVER_ITEM_SCROLL, flurryParams)

        val y13NParams = ECY13NParams().setRequestId(requestId).setCcode(ccode)
        y13NParams.setPosition(store.lastVisibleItem)
        Y13NTracker.logEvent("exit-ds", y13NParams)
        // The reset comes last, so the exit event above still carries lastVisibleItem as it was
        // before the reset.
        store.resetVisibleItemIndex()
    }

    /**
     * A target type is set only for the highlighted keyword kind. Ordinary keywords carry no
     * target type.
     */
    fun logPopularKeywordClicked(keyword: String?, position: Int, isBloodyHotKeyword: Boolean) {
        val params = ECEventParams().setTargetName(keyword).setLinkPosition(position)
        if (isBloodyHotKeyword) {
            params.setTargetType(TARGET_NAME_BLOODY_HOT_KEYWORD)
        }
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_HOTSEARCH_CLICK, params)
    }

    fun logTrendingHotKeywordsCompletelyDisplayed() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_HOTSEARCH_DISPLAY)
    }

    /**
     * Shares the click event with logNewArrivalItemClicked. A link position of -1 and the see-all
     * target name mark the see-all entry rather than an item.
     */
    fun logViewAllNewArrivalItem() {
        val params = ECEventParams().setTargetName(TARGET_NAME_SEE_ALL).setLinkPosition(-1)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FAVSELLER_CLICK, params)
    }

    fun logFavSellerCompletelyDisplayed() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FAV_SELLER_DISPLAY)
    }

    fun logAllCategoryClicked() {
        FlurryTracker.logEvent("discover_cat_click")
    }

    /**
     * The banner's act value is sent as the target id, with no target name.
     */
    fun logCmsItemClick(bannerItem: ECCmsDiscoveryStreamBannerItem, position: Int) {
        val params = ECEventParams().setTarget(bannerItem.act, null).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_CMS_CLICK, params)
    }

    fun logCmsAnyDoorItemClicked(contentName: String, position: Int) {
        val params = ECEventParams().setContentName(contentName).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_SHORTCUT_CLICK, params)
    }

    /**
     * Both live-hall entry points share the live click event and differ only by target name.
     * logViewLive also uses this event, but sets a target type instead.
     */
    fun logGoLiveHall() {
        val params = ECEventParams().setTargetName(TARGET_NAME_GO_LIVE_HOME)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_LIVE_CLICK, params)
    }

    fun logGoLiveHallFromEndButton() {
        val params = ECEventParams().setTargetName(TARGET_NAME_GO_LIVE_HOME_END_BUTTON)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_LIVE_CLICK, params)
    }

    fun logFlashNewsClicked(title: String) {
        val params = ECEventParams().setContentName(title)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FLASH_NEWS_CLICK, params)
    }

    fun logFlashSalesDisplayed() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FLASH_SALES_DISPLAY)
    }

    /**
     * The auto-paging next action has its own event name and a fixed content name.
     */
    fun logFlashSalesViewNextClicked() {
        val params = ECEventParams().setContentName(CONTENT_NAME_FLASH_SALES_NEXT)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FLASH_SALES_NEXT, params)
    }

    /**
     * View-all and product clicks share one event, and only product clicks carry a link position.
     */
    fun logFlashSalesViewAllClicked() {
        val params = ECEventParams().setTargetName(TARGET_NAME_SEE_ALL)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FLASH_SALES_CLICK, params)
    }

    fun logFlashSalesViewProductClicked(itemName: String, position: Int) {
        val params = ECEventParams().setTargetName(itemName).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FLASH_SALES_CLICK, params)
    }

    fun logCouponProductClicked(targetName: String, linkPosition: Int) {
        val params = ECEventParams().setTargetName(targetName).setLinkPosition(linkPosition)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_COUPON_CLICK, params)
    }

    fun logSeeAllCouponsClicked() {
        val params = ECEventParams().setTargetName(TARGET_NAME_SEE_ALL)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_COUPON_MORE_CLICK, params)
    }

    fun logRecommendedCategoryClicked(categoryId: String, categoryName: String, linkPosition: Int) {
        val params = ECEventParams()
            .setTarget(categoryId, categoryName)
            .setLinkPosition(linkPosition)
        FlurryTracker.logEvent("discover_historycat_click", params)
    }

    fun logPromotionItemClicked() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_EVENT_CLICK)
    }

    /**
     * Status is compared to live ignoring case, and any other status is logged as replay.
     */
    fun logViewLive(liveRoom: ECLiveRoom, position: Int) {
        val targetType = if ("live".equals(liveRoom.status, ignoreCase = true)) "live" else "replay"

        val params = ECEventParams()
            .setTargetType(targetType)
            .setTarget(liveRoom.id, null)
            .setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_LIVE_CLICK, params)
    }

    /**
     * hit.title is sent as the target name, and no id is sent.
     */
    fun logNewArrivalItemClicked(hit: ECHit, position: Int) {
        val params = ECEventParams().setTargetName(hit.title).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_FAVSELLER_CLICK, params)
    }

    fun logEditorPickedBiddingProductsDisplayed() {
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BIDDING_DISPLAY)
    }

    /**
     * The four editor-picked click methods share one event. They are told apart by the second
     * setTarget argument (item, banner or hotnews) or by the see-all target name.
     */
    fun logEditorPickedBiddingProductClicked(productId: String?, position: Int) {
        val params = ECEventParams().setTarget(productId, TARGET_NAME_ITEM).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BIDDING_CLICK, params)
    }

    fun logEditorPickedBiddingProductBannerClicked(url: String?) {
        val params = ECEventParams().setTarget(url, TARGET_NAME_BANNER)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BIDDING_CLICK, params)
    }

    fun logEditorPickedBiddingProductViewAllClicked() {
        val params = ECEventParams().setTargetName(TARGET_NAME_SEE_ALL)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BIDDING_CLICK, params)
    }

    fun logEditorPickedBiddingNotifyClicked(targetId: String) {
        val params = ECEventParams().setTarget(targetId, TARGET_NAME_HOT_NEWS)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BIDDING_CLICK, params)
    }

    /**
     * The Buyee URL goes into the link name, and the target name is fixed to item.
     * logBuyeeViewAllmClicked shares this event with the see-all name instead.
     */
    fun logBuyeeItemClicked(buyeeUrl: String?, position: Int) {
        val params = ECEventParams().setTargetName(TARGET_NAME_ITEM).setLinkName(buyeeUrl).setLinkPosition(position)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BUYEE, params)
    }

    fun logBuyeeViewAllmClicked() {
        val params = ECEventParams().setTargetName(TARGET_NAME_SEE_ALL)
        FlurryTracker.logEvent(EVENT_NAME_DISCOVER_BUYEE, params)
    }

    /**
     * These are the event names and fixed target or content names. Several methods reuse one
     * value, so changing a value changes what every method using it reports.
     */
    companion object {

        private const val EVENT_NAME_DISCOVER_VIEW_CLASSIC = "discover_view_classic"
        private const val EVENT_NAME_DISCOVER_STREAM_DISPLAY = "discover_stream_display"

        private const val EVENT_NAME_DISCOVER_ITEM_SCROLL = "discover_item_scroll"
        private const val EVENT_NAME_DISCOVER_ITEM_CLICK = "discover_item_click"
        private const val EVENT_NAME_DISCOVER_OPTIONS_CLICK = "discover_options_click"

        private const val EVENT_NAME_DISCOVER_FOLLOW_CLICK = "discover_follow_click"
        private const val EVENT_NAME_DISCOVER_MORE_CLICK = "discover_more_click"

        private const val EVENT_NAME_DISCOVER_HOTBUY_CLICK = "discover_hotbuy_click"
        private const val EVENT_NAME_DISCOVER_HOTSEARCH_CLICK = "discover_hotsearch_click"
        private const val EVENT_NAME_DISCOVER_HOTSEARCH_DISPLAY = "discover_hotsearch_display"
        private const val EVENT_NAME_DISCOVER_FAV_SELLER_DISPLAY = "discover_favseller_display"
        private const val EVENT_NAME_DISCOVER_FAVSELLER_CLICK = "discover_favseller_click"

        private const val EVENT_NAME_DISCOVER_EVENT_CLICK = "discover_event_click"
        private const val EVENT_NAME_DISCOVER_SHORTCUT_CLICK = "discover_shortcut_click"
        private const val EVENT_NAME_DISCOVER_CMS_CLICK = "discover_cms_click"

        private const val EVENT_NAME_DISCOVER_LIVE_CLICK = "discover_live_click"
        private const val TARGET_NAME_GO_LIVE_HOME = "直播大廳"
        private const val TARGET_NAME_GO_LIVE_HOME_END_BUTTON = "去直播大廳"

        private const val EVENT_NAME_DISCOVER_COUPON_CLICK = "discover_coupon_item_click"
        private const val EVENT_NAME_DISCOVER_COUPON_MORE_CLICK = "discover_coupon_more_click"

        private const val EVENT_NAME_DISCOVER_FLASH_NEWS_CLICK = "discover_flashnews_click"
        private const val EVENT_NAME_DISCOVER_FLASH_SALES_DISPLAY = "discover_hoursale_display"
        private const val EVENT_NAME_DISCOVER_FLASH_SALES_NEXT = "hoursale_autopage_click"
        private const val EVENT_NAME_DISCOVER_FLASH_SALES_CLICK = "discover_hoursale_click"

        private const val CONTENT_NAME_FLASH_SALES_NEXT = "時時樂"
        private const val EVENT_NAME_DISCOVER_BIDDING_CLICK = "discover_bidding_click"
        private const val EVENT_NAME_DISCOVER_BIDDING_DISPLAY = "discover_bidding_display"
        private const val EVENT_NAME_DISCOVER_BUYEE = "discover_purchase_click"

        private const val TARGET_NAME_ITEM = "item"
        private const val TARGET_NAME_SEE_ALL = "看全部"
        private const val TARGET_NAME_HOT_NEWS = "hotnews"
        private const val TARGET_NAME_BANNER = "banner"
        private const val TARGET_NAME_BLOODY_HOT_KEYWORD = "爆"
    }
}
