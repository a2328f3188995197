/*
 * Two optional promotion details, named for item and my-account placements, and both default to
 * null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class CoBrandedCardPromotions(
    @JvmField val shpItemYahooCardPromo: CoBrandedCardPromotionDetail? = null,
    @JvmField val shpMyaccountYahooCardPromo: CoBrandedCardPromotionDetail? = null
)
