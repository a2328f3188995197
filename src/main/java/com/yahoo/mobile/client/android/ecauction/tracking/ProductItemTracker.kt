/*
 * Turns user actions on the product item page into analytics events. Each method builds an
 * ECEventParams chain and hands it to FlurryTracker; recommendation and image events also go to
 * Y13NTracker. The class keeps no state, so its methods can be called in any order and each call
 * logs on its own. Several clicks share one event name and are told apart only by the link-name
 * label or link name, so those literal strings must stay stable for the events to stay comparable.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.util.extension.parseAdvertisementInfo
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductItemTracker {

    /**
     * Shares the "item_seller_click" event name with the about-me, rating and follow handlers;
     * only the link-name label passed to setLinkName separates them.
     */
    fun onProductSellerModuleClicked(sellerId: String, storeName: String) {
        FlurryTracker.logEvent("item_seller_click",
                ECEventParams()
                    .setTarget(sellerId, storeName).setLinkName("全部商品"))

    }

    /**
     * Unlike its sibling seller handlers, this one takes a nullable storeName and passes it to
     * setTarget as it is.
     */
    fun onProductSellerAboutMeClicked(sellerId: String, storeName: String?) {
        FlurryTracker.logEvent("item_seller_click",
            ECEventParams()
                .setTarget(sellerId, storeName).setLinkName("關於我"))
    }

    fun onProductsSellerRatingClicked(sellerId: String, storeName: String) {
        FlurryTracker.logEvent("item_seller_click",
                ECEventParams()
                    .setTarget(sellerId, storeName).setLinkName("評價"))
    }

    fun onSellerFooterQuizAndAnswersClicked() {
        FlurryTracker.logEvent("item_selleroptions_click",
                ECEventParams().setLinkName("qna"))
    }

    fun onProductsShippingPaymentClicked() {
        FlurryTracker.logEvent("item_info_click",
                ECEventParams().setLinkName("shipping"))
    }

    fun onProductsDetailClicked() {
        FlurryTracker.logEvent("item_info_click",
                ECEventParams().setLinkName("details"))
    }

    fun onProductsBiddingDescClicked() {
        FlurryTracker.logEvent("item_info_click",
                ECEventParams().setLinkName("bidding_details"))
    }

    fun onProductsPromoInfoClicked() {
        FlurryTracker.logEvent("item_info_click",
                ECEventParams().setLinkName("promotions"))
    }

    /**
     * The same ccode goes to both trackers, so one display of the list is counted in both event
     * streams.
     */
    fun onViewAlsoViewListingDisplayed(code: String?) {
        FlurryTracker.logEvent("item_recommend_display", ECEventParams().setCcode(code))
        Y13NTracker.logEvent("imp-itmrecom", ECY13NParams().setCcode(code))
    }

    fun onAdvertisementListingDisplayed() {
        FlurryTracker.logEvent("item_door_display")
    }

    fun onBoothFollowButtonClicked(sellerId: String, storeName: String, isLike: Boolean) {
        // The status is the inverse of isLike: true logs "remove" and false logs "add". Passing
        // the state after the toggle would log the opposite action.
        val targetStatus = if (isLike) "remove" else "add"
        FlurryTracker.logEvent("item_seller_click",
                ECEventParams()
                    .setTarget(sellerId, storeName)
                    .setTargetStatus(targetStatus)
                    .setLinkName("加入最愛"))
    }

    fun onBoothRelatedListingDisplayed() {
        FlurryTracker.logEvent("item_related_display")
    }

    fun onViewAlsoViewItemClicked(item: MNCProduct, ccode: String?, position: Int) {
        // The first value of the parsed pair picks the branch. When it is true, only
        // "item_door_click" is logged, with id and title. Otherwise the click goes to both
        // trackers with ccode and position.
        val advertisementInfo = item.parseAdvertisementInfo()
        if (advertisementInfo.first) {
            FlurryTracker.logEvent("item_door_click", ECEventParams().setTarget(item.id, item.title))
        } else {
            FlurryTracker.logEvent("item_recommend_click", ECEventParams()
                    .setTarget(item.id, item.title)
                    .setCcode(ccode)
                    .setLinkPosition(position))
            // Y13NTracker gets the item id through setItmId instead of setTarget, so the two
            // trackers receive differently shaped params for the same click.
            Y13NTracker.logEvent("clk-itmrecom", ECY13NParams()
                    .setItmId(item.id).setPosition(position).setCcode(ccode))
        }
    }

    /**
     * Logged as a screen view rather than an event, with the "images" target merged with the
     * defaults taken from productDetail.
     */
    fun onItemImageSlideShow(productDetail: ECProductDetail) {
        Y13NTracker.logScreen(ECY13NParams.Y13N_TITLE_ITEM_IMAGE_SLIDE_SHOW, ECY13NParams()
                .setItemTarget("images").setItemDefault(productDetail))
    }
}
