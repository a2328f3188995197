/*
 * Holds a co-branded card promotion for the item page. It is built through from, which returns
 * null unless both the content and the URL are present.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.store.CoBrandedCardPromotionDetail
import kotlin.jvm.JvmField

class ItemPageCoBrandedCardPromotion(
        @JvmField val promoContent: String? = null,
        @JvmField val promoBtnText: String? = null,
        @JvmField val promoUrl: String? = null
) {
    companion object {
        private fun isPromotionValid(promotion: CoBrandedCardPromotionDetail): Boolean {
            // Button text is not checked, so a valid promotion can still have a null or empty
            // promoBtnText.
            return !promotion.promoContent.isNullOrEmpty() && !promotion.promoUrl.isNullOrEmpty()
        }

        @JvmStatic
        fun from(promotion: CoBrandedCardPromotionDetail): ItemPageCoBrandedCardPromotion? {
            // Callers must handle the null result, which means there is no promotion to build.
            return if (isPromotionValid(promotion)) {
                ItemPageCoBrandedCardPromotion(
                        promotion.promoContent,
                        promotion.promoBtnText,
                        promotion.promoUrl
                )

            } else {
                null
            }
        }
    }
}
