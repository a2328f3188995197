/*
 * Connects the featured promotion list to AucCouponSpecFactory by sending each item's custom data,
 * based on its type, to the matching create overload. The factory is built once from the
 * application context held by ContextRegistry.
 */
package com.yahoo.mobile.client.android.ecauction.ui.promotion

import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotion
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.PromotionCardView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

internal class AucPromotionItemSpecFactory (
) : FeaturedPromotionListLayout.PromotionItemSpecFactory {
    private val promotionSpecFactory = AucCouponSpecFactory(ContextRegistry.applicationContext)

    override fun create(item: FeaturedPromotionListLayout.PromotionItem): PromotionCardView.Data {
        // Custom data of any other type, including null, falls into the null branch and ends in an
        // IllegalStateException from error.
        return when(val data = item.customData) {
            is ECUserListingsPromotion -> promotionSpecFactory.create(data)
            is Campaign -> promotionSpecFactory.create(data)
            else -> null
        } ?: error("Can't create spec")
    }
}
