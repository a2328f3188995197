/*
 * Maps one credit-card promotion to a row model with bank image, name, description and link, bound
 * to the credit-card row layout. CreditCardAdsUiModel builds one of these for each ad.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardAD

class CreditCardAdUiModel(
    @JvmField val bankImg: String,
    @JvmField val bankName: String,
    @JvmField val bankDescription: String,
    @JvmField val bankLink: String
) : UIModel {

    companion object {
        fun fromDataModel(creditCardAD: CreditCardAD): CreditCardAdUiModel {
            // bankDescription is filled from the data model's bankPromoDescription.
            return CreditCardAdUiModel(
                creditCardAD.bankImg,
                creditCardAD.bankName,
                creditCardAD.bankPromoDescription,
                creditCardAD.bankLink
            )
        }
    }

    override val viewType: Int = R.layout.shp_listitem_productitem_credit_card
}
