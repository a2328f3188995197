/*
 * Wraps a group of credit-card promotions into one diffable row that keeps the more-promos link.
 * Because its id is the class name, every instance counts as the same item when diffing.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs

class CreditCardAdsUiModel(
    @JvmField val morePromoLink: String,
    @JvmField val creditCardAds: List<CreditCardAdUiModel>
) : DiffAbleUiModel {

    companion object {
        @JvmStatic
        fun fromDataModel(creditCardADs: CreditCardADs): CreditCardAdsUiModel {
            val morePromoLink = creditCardADs.morePromoLink
            val creditCardAds = creditCardADs.creditCardAds
            // Each ad is converted in order, and an empty source list gives an empty creditCardAds
            // list.
            return CreditCardAdsUiModel(
                morePromoLink,
                creditCardAds.map { CreditCardAdUiModel.fromDataModel(it) }
            )
        }
    }

    /**
     * The id is the class name.
     */
    override val id = this::class.java.name
    override val viewType: Int = R.layout.shp_listitem_deals_credit_card_ads
}
