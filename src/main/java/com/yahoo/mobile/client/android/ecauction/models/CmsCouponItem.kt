/*
 * Sealed set of coupon list entries: a Coupon with prices, discount text and code, or a More entry
 * with button text and a link.
 */
package com.yahoo.mobile.client.android.ecauction.models

sealed class CmsCouponItem {
    /**
     * Prices default to NaN, so an unset price stays distinct from zero; hasMarketPrice is a
     * separate flag, not derived from marketPrice.
     */
    data class Coupon(
        val listingId: String,
        var title: String,
        var currentPrice: Double = Double.NaN,
        var marketPrice: Double = Double.NaN,
        var hasMarketPrice: Boolean = false,
        val discountDescText: String,
        val discountDescSubText: String,
        val discountEventUrl: String,
        val couponCode: String,
        var imageUrl: String? = null,
        val tag: String? = null
    ) : CmsCouponItem()

    data class More(val buttonText: String, val linkUrl: String) : CmsCouponItem()
}
