/*
 * Builds the item page's credit card ad list from CreditCardADs. It keeps the more-promotions link
 * and converts each usable ad into an ItemPageCreditCard.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.CreditCardADs
import kotlin.jvm.JvmField

class ItemPageCreditCardAds(
        @JvmField val moreLink: String,
        @JvmField val creditCards: List<ItemPageCreditCard>
) {
    companion object {
        @JvmStatic
        fun from(creditCardADs: CreditCardADs): ItemPageCreditCardAds {
            return ItemPageCreditCardAds(
                    creditCardADs.morePromoLink,
                    creditCardADs.creditCardAds.filter {
                        // Drops any ad that lacks a bank image, name or promo description.
                        // bankLink is not checked, and the resulting list may be empty.
                        it.bankImg.isNotEmpty() && it.bankName.isNotEmpty() && it.bankPromoDescription.isNotEmpty()
                    }.map {
                        ItemPageCreditCard(it.bankImg, it.bankName, it.bankPromoDescription, it.bankLink)
                    })
        }
    }
}
