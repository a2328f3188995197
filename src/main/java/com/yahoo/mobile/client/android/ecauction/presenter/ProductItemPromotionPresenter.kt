/*
 * Receives taps from the promotion list adapter and turns them into view navigation. The three
 * campaign taps share showPromoLink, with the coupon-code and name taps logging a Flurry event
 * first. Both listing-promotion taps open the booth for the seller id the adapter passes. The
 * constructor's campaign, promotion and detail values are only held as public properties; no
 * method here reads them.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.adapters.PromotionDetailAdapter
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.view.ProductItemPromotionView

/**
 * Holds an item's promotions for its promotion list and routes the list's taps: a campaign with a
 * promo link opens it, a listing promotion opens the seller's booth.
 */
class ProductItemPromotionPresenter(
    val cupidCampaigns: ECCupidCampaigns?,
    val userListingsPromotions: ECUserListingsPromotions?,
    val productDetail: ECProductDetail
) : Presenter<ProductItemPromotionView>, PromotionDetailAdapter.ItemClickListener {

    private var view: ProductItemPromotionView? = null

    override fun attachView(view: ProductItemPromotionView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {}

    override fun stopPresenting() {}

    override fun onCupidCampaignCodeClicked(campaign: Campaign) {
        // The coupon tap logs the coupon code as the link name and the name tap below logs the
        // title; the item tap logs nothing.
        FlurryTracker.logEvent("common_coupon_click", ECEventParams().setLinkName(campaign.couponCode))
        showPromoLink(campaign)
    }

    override fun onCupidCampaignItemClicked(campaign: Campaign) {
        showPromoLink(campaign)
    }

    override fun onCupidCampaignNameClicked(campaign: Campaign) {
        FlurryTracker.logEvent("common_promot_click", ECEventParams().setLinkName(campaign.title))
        showPromoLink(campaign)
    }

    override fun onScrollToTop() {}

    override fun onUserListingsPromotionClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String) {
        // The promotion itself is not read; the booth is chosen by sellerId alone.
        view?.showBoothPage(sellerId)
    }

    override fun onUserListingsPromotionNameClicked(userListingsPromotion: ECUserListingsPromotion, sellerId: String) {
        view?.showBoothPage(sellerId)
    }

    private fun showPromoLink(campaign: Campaign) {
        // A null or empty link opens nothing, even though the click above was already logged.
        campaign.promoLink?.takeIf { it.isNotEmpty() }?.let { view?.showPromoLink(it) }
    }
}
