/*
 * Adapts FeaturedPromotionListLayout items to card specs by dispatching on the runtime type of
 * customData to the matching StoCouponSpecFactory overload. The inner factory is built once per
 * instance with the application context taken from ContextRegistry.
 */
package com.yahoo.mobile.client.android.ecstore.ui.coupon

import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.PromotionCardView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

class StoPromotionItemSpecFactory : FeaturedPromotionListLayout.PromotionItemSpecFactory {

    private val couponSpecFactory = StoCouponSpecFactory(ContextRegistry.getApplicationContext())

    /**
     * Never returns null. An unrecognised customData type ends in error, which throws
     * IllegalStateException. So does a coupon for which the coupon factory returns null: no
     * activityId, neither kind, or a received coupon with an unparsable validity start.
     */
    override fun create(item: FeaturedPromotionListLayout.PromotionItem): PromotionCardView.Data {
        return when (val data = item.customData) {
            is Coupon -> couponSpecFactory.create(data)
            is StoStoreSellerPage.PointEvent -> couponSpecFactory.create(data)
            is StoStoreSellerPage.Codes.Campaign -> couponSpecFactory.create(data)
            is StoStoreSellerPage.ShipCodes.Campaign -> couponSpecFactory.create(data)
            is StoStoreSellerPage.Promos.Promotion -> couponSpecFactory.create(data)
            else -> null
        } ?: error("Can't create spec")
    }
}
