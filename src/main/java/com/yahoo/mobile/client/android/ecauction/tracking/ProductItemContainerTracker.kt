/*
 * Logs what a user does on a product item page: bidding, buy-now or add-to-cart, following, and
 * seller menu options. The bid and spec-chooser events share one parameter builder. It adds the
 * current screen, product, seller, optional category path and a video tag, and the tag reflects
 * whether setVideoWatched was called earlier on the same instance. The other events carry only a
 * target or a link name.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail

class ProductItemContainerTracker {
    /**
     * Once set, this stays true; nothing here resets it, so it covers the whole lifetime of this
     * tracker.
     */
    private var isVideoWatched = false

    private fun getFooterButtonClickEventParams(
        productDetail: ECProductDetail,
        categories: ECCategories?
    ): ECEventParams {
        @Suppress("DEPRECATION")
        val params = ECEventParams()
            .setScreenName(FlurryTracker.getCurrentScreen())
            .setTarget(productDetail.id, productDetail.title)
            .setTargetSeller(productDetail.sellerId)
            .setVideo(FlurryTracker.ItemVideoPlay.NOVIDEO)
        // A null categories leaves the category path off the parameters.
        if (categories != null) {
            params.setTargetCatpath(categories.categoryPathString)
        }
        // The NOVIDEO tag set above stays only for items without a video; with a video, the tag is
        // VIDEOPLAY after setVideoWatched and VIDEONOPLAY before it.
        if (productDetail.video != null) {
            params.setVideo(
                if (isVideoWatched) FlurryTracker.ItemVideoPlay.VIDEOPLAY
                else FlurryTracker.ItemVideoPlay.VIDEONOPLAY
            )
        }
        return params
    }

    fun actionBidClicked(productDetail: ECProductDetail, categories: ECCategories?) {
        FlurryTracker.logEvent(
            eventName = "item_bidding_click",
            eventParms = getFooterButtonClickEventParams(productDetail, categories)
        )
    }

    fun onListingLikeButtonClicked(listingId: String, listingTitle: String, isLike: Boolean) {
        // isLike true sends target "remove", and false sends "add".
        val target = if (isLike) "remove" else "add"
        FlurryTracker.logEvent(
            eventName = "item_follow_click",
            eventParms = ECEventParams().setTarget(listingId, listingTitle, target)
        )
    }

    fun onMenuDeleteClicked() {
        FlurryTracker.logEvent(
            eventName = "item_selleroptions_click",
            eventParms = ECEventParams().setLinkName("delete")
        )
    }

    fun onMenuOffShelfClicked() {
        FlurryTracker.logEvent(
            eventName = "item_selleroptions_click",
            eventParms = ECEventParams().setLinkName("offshelf")
        )
    }

    fun onMenuOnShelfClicked() {
        FlurryTracker.logEvent(
            eventName = "item_selleroptions_click",
            eventParms = ECEventParams().setLinkName("onshelf")
        )
    }

    fun onMenuSellerOptionsClicked(linkName: String) {
        // Blank or empty link names send no event.
        if (linkName.isNotBlank()) {
            FlurryTracker.logEvent(
                eventName = "item_selleroptions_click",
                eventParms = ECEventParams().setLinkName(linkName)
            )
        }
    }

    fun setVideoWatched() {
        isVideoWatched = true
    }

    fun trackSpecChosenOK(
        directToCheckout: Boolean,
        productDetail: ECProductDetail,
        categories: ECCategories?
    ) {
        // directToCheckout picks "item_buynow_click", otherwise "item_addtocart_click"; both use
        // the same footer parameters.
        FlurryTracker.logEvent(
            if (directToCheckout) "item_buynow_click" else "item_addtocart_click",
            getFooterButtonClickEventParams(productDetail, categories)
        )
    }
}
