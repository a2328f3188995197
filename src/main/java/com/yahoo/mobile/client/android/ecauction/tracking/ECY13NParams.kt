/*
 * Builds the parameter set for Y13N tracking events through chainable setters, each returning the
 * same instance via apply and writing keys into the map it gets from ECEventParams. Setters routed
 * through appendIfNotEmpty drop null or empty values, so the key is left out. The other setters
 * put their value as given. The item helpers read an ECProductDetail and, where given,
 * ECCupidCampaigns. Price and subtype parameters are written only for listing type 0. The
 * companion object holds screen names, page sub-type strings and event names for callers to pass
 * in.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper

/**
 * The params of Y13N tracking.
 * 內部存放參數
 */
open class ECY13NParams : ECEventParams() {

    /**
     * Adds the pair only when the value is non-null and non-empty. For example, setCat("") adds no
     * "cat" key at all, rather than an empty one.
     */
    private fun appendIfNotEmpty(value: String?, key: String) {
        value?.let { if (it.length > 0) it else null }?.let { put(key, it) }
    }

    override fun setCcode(ccode: String?) = apply { put("ccode", ccode) }

    override fun setRequestId(requestId: String?) = apply { put("_req", requestId) }

    /**
     * Each of the three values is checked on its own, so a null pst still lets pt and A_pt be
     * written.
     */
    override fun setTarget(pt: String?, pst: String?, apt: String?) = apply {
        appendIfNotEmpty(pt, "pt")
        appendIfNotEmpty(pst, "pst")
        appendIfNotEmpty(apt, "A_pt")
    }

    fun setAdType(adType: String?) = apply { put("adType", adType) }

    fun setCat(cat: String?) = apply { appendIfNotEmpty(cat, "cat") }

    /**
     * The id is written as a string. setItemDefault writes the same "sCatId" key, taking it from
     * the product detail instead.
     */
    fun setCatId(id: Int) = apply { put("sCatId", id.toString()) }

    fun setCatLst(catLst: String?) = apply { put("catLst", catLst) }

    fun setItemDefault(productDetail: ECProductDetail) = apply {
        appendIfNotEmpty(productDetail.id, "MitmId")
        appendIfNotEmpty(productDetail.title, "itemName")
        appendIfNotEmpty(productDetail.catId, "sCatId")
        appendIfNotEmpty(productDetail.sellerId, "seller")
    }

    /**
     * Only listing type 0 gets prices. Each price is cut to an Int. For example, currentPrice 200
     * with a best-campaign discount of "30.5" gives promotion_price 169. A missing campaign or a
     * non-numeric discount gives "none". market_price is "none" unless hasMarketPrice is set.
     */
    fun setItemPrice(productDetail: ECProductDetail, cupidCampaigns: ECCupidCampaigns?) = apply {
        when (ECProductHelper.getListingType(productDetail.type, productDetail.bid)) {
            0 -> {
                put("current_price", productDetail.currentPrice.toInt())
                put("market_price", productDetail.marketPrice.takeIf { productDetail.hasMarketPrice }?.toInt() ?: "none")
                put("promotion_price", cupidCampaigns?.bestCampaign?.discount?.toDoubleOrNull()?.let { productDetail.currentPrice - it }?.toInt() ?: "none")
            }
            else -> {
                // Other listing types add no price parameters.
            }
        }
    }

    /**
     * Tags each string with a local type so that ids and coupon codes from one sequence can be
     * split by partition. For example, campaigns {id A, no code} and {id B, code X} give promo
     * "A,B" and promo_code "X".
     */
    fun setItemPromotion(cupidCampaigns: ECCupidCampaigns?) = apply {
        data class PromoId(val id: String)
        data class PromoCode(val code: String)

        // An empty campaign list writes "none" for both keys. A null ECCupidCampaigns or a null
        // list writes neither key, since the safe-call chain below then yields null.
        if (cupidCampaigns?.campaign?.isEmpty() == true) {
            put("promo", "none")
            put("promo_code", "none")
            return@apply
        }
        cupidCampaigns?.campaign?.asSequence()?.flatMap { campaign ->
            // Each campaign contributes its promotion id and promotion code, when present.
            sequenceOf(campaign.id?.let { PromoId(it) }, campaign.couponCode?.let { PromoCode(it) }).filterNotNull()
        }?.partition { it is PromoId }?.let {
            // The first list holds only PromoId values and the second only PromoCode values, so
            // the casts below hold.
            val promoIds: List<Any>? = it.first
            val promoCodes: List<Any>? = it.second
            // If no campaign had an id, the empty list becomes null and the value falls back to
            // "none". The same applies to promo_code.
            put("promo", promoIds?.let { if (it.isEmpty()) null else it }?.joinToString(separator = ",") { (it as PromoId).id } ?: "none")
            put("promo_code", promoCodes?.let { if (it.isEmpty()) null else it }?.joinToString(separator = ",") { (it as PromoCode).code } ?: "none")
        }
    }

    /**
     * Listing type 0 is tagged "buynow" with the page name "Buynow_main". Other listing types
     * leave both keys unset.
     */
    fun setItemSubtype(productDetail: ECProductDetail) = apply {
        when (ECProductHelper.getListingType(productDetail.type, productDetail.bid)) {
            0 -> {
                put("subtype", "buynow")
                put("A_pn", "Buynow_main")
            }
            else -> {
                // Other listing types add no subtype parameters.
            }
        }
    }

    /**
     * Both pt and A_pt are "itempage"; only the sub-type varies.
     */
    fun setItemTarget(pst: String?) = setTarget("itempage", pst, "itempage")

    fun setItmId(itmId: String?) = apply { put("itmId", itmId) }

    fun setItmLst(itmLst: String?) = apply { put("itmLst", itmLst) }

    fun setItmName(itmName: String?) = apply { put("itmName", itmName) }

    fun setMsgChannel(channelId: String?) = apply { put("msg_channel", channelId) }

    fun setMsgId(msgId: String?) = apply { put("msg_id", msgId) }

    /**
     * The position is stored as an Int, unlike setCatId, which converts to a string.
     */
    fun setPosition(position: Int) = apply { put("_p", position) }

    fun setQuery(query: String?) = apply { put("query", query) }

    /**
     * Uses the same "seller" key that setItemDefault fills from the product detail.
     */
    fun setSeller(seller: String?) = apply { appendIfNotEmpty(seller, "seller") }

    fun setSlLst(slLst: String?) = apply { put("slLst", slLst) }

    fun setStoreTarget(pst: String?) = setTarget("seller", pst, "seller")

    /**
     * Each item screen title is paired by name with a PST sub-type string. Item and store
     * promotion pages share the value "prom_list".
     */
    companion object {

        @JvmField
        val Y13N_TITLE_ITEM_MAIN = ECTracker.ScreenName("Item - Main")
        const val Y13N_PST_ITEM_MAIN = "view"

        @JvmField
        val Y13N_TITLE_ITEM_PROMOTIONS = ECTracker.ScreenName("Item - Promotions")
        const val Y13N_PST_ITEM_PROMOTIONS = "prom_list"

        @JvmField
        val Y13N_TITLE_ITEM_DETAILS = ECTracker.ScreenName("Item - Details")
        const val Y13N_PST_ITEM_DETAILS = "details"

        @JvmField
        val Y13N_TITLE_ITEM_PAYMENT_SHIPMENT = ECTracker.ScreenName("Item - Payment & Shipment")
        const val Y13N_PST_ITEM_PAYMENT_SHIPMENT = "pay_ship"

        @JvmField
        val Y13N_TITLE_ITEM_IMAGE_SLIDE_SHOW = ECTracker.ScreenName("Item - Image slide show")
        const val Y13N_PST_ITEM_IMAGE_SLIDE_SHOW = "images"

        @JvmField
        val Y13N_TITLE_STORE_ITEM_LISTINGS = ECTracker.ScreenName("Store - Item Listings")
        @JvmField
        val Y13N_TITLE_STORE_CATEGORIES = ECTracker.ScreenName("Store - Store categories")
        @JvmField
        val Y13N_TITLE_STORE_ABOUT_ME = ECTracker.ScreenName("Store - About Me")
        @JvmField
        val Y13N_TITLE_STORE_PROMOTION_LIST = ECTracker.ScreenName("Store - Promotion List")

        // Store item listings has a title but no matching PST constant here.
        const val Y13N_PST_STORE_CATEGORIES = "cat"
        const val Y13N_PST_STORE_ABOUT_ME = "about_me"
        const val Y13N_PST_STORE_PROMOTION_LIST = "prom_list"

        // Discover Stream tab
        const val EVENT_NAME_DISCOVER_STREAM_CLICK = "clk-dsitem"
        const val EVENT_NAME_DISCOVER_STREAM_EXIT = "exit-ds"
        @JvmField
        val Y13N_TITLE_DISCOVER_STREAM = ECTracker.ScreenName("view-ds")

        const val EVENT_NAME_LIVE_SOCIAL_DD_CLICK = "sdclk-socialdd"
        const val EVENT_NAME_LIVE_SOCIAL_DD_SHOW = "sdimp-socialdd"

        const val EVENT_NAME_LIVE_ROOM_SHOW = "sdimp-live"
        const val EVENT_NAME_LIVE_ROOM_CLICK = "sdclk-live"

        // 對話邀約廣告格式
        const val AD_TYPE_CHAT_BROADCAST = "BCST"
        const val EVENT_NAME_CHAT_BROADCAST_SHOW = "sdimp-chat"
        const val EVENT_NAME_CHAT_BROADCAST_CLICK = "sdclk-chat"

        const val EVENT_NAME_BOOTH_PAGE_SHOW = "sdimp-booth"
        const val EVENT_NAME_BOOTH_PAGE_CLICK = "sdclk-booth"
        // These show and click pairs use the "sdimp-" and "sdclk-" prefixes, while the
        // recommendation pair below uses "imp-" and "clk-".
        const val EVENT_NAME_SEARCH_RESULT_PAGE_SHOW = "sdimp-srp"
        const val EVENT_NAME_SEARCH_RESULT_PAGE_CLICK = "sdclk-srp"
        const val EVENT_NAME_LEAF_CATEGORY_PAGE_SHOW = "sdimp-cate"
        const val EVENT_NAME_LEAF_CATEGORY_PAGE_CLICK = "sdclk-cate"
        const val EVENT_NAME_ITEM_RECOMMENDATION_MODULE = "imp-itmrecom"
        const val EVENT_NAME_ITEM_RECOMMENDATION_CLICK = "clk-itmrecom"

    }

}
