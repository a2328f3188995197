/*
 * Describes a recently browsed product with prices already formatted as strings; fromMNCProduct
 * builds one from an MNCProduct and isAvailable checks whether it can be shown.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class RecentBrowsed(
    @JvmField val id: String?,
    @JvmField val title: String?,
    @JvmField val imageUrl: String?,
    @JvmField val currentPrice: String,
    @JvmField val promotionPrice: String,
    @JvmField val hasPromotion: Boolean,
    @JvmField val link: String?,
    @JvmField val isFastDelivery: Boolean,
    @JvmField val storeId: String? = null,
    @JvmField val storeName: String? = null
) : GsonDataModel() {

    /**
     * Requires non-empty id, title, image URL and current price text; the other fields are not
     * checked.
     */
    val isAvailable
        get() = !id.isNullOrEmpty() && !title.isNullOrEmpty() && !imageUrl.isNullOrEmpty() && currentPrice.isNotEmpty()

    companion object {
        @JvmStatic
        fun fromMNCProduct(product: MNCProduct): RecentBrowsed {
            // storeId and storeName keep their null defaults here.
            return RecentBrowsed(
                id = product.id,
                title = product.title,
                imageUrl = product.defaultImageUrl,
                currentPrice = StringUtils.getPrice(product.currentPrice),
                promotionPrice = if (product.promotions.isEmpty()) "" else StringUtils.getPrice(product.promotionPrice),
                hasPromotion = product.promotionPrice > 0 && product.promotionPrice < product.currentPrice,
                link = product.itemUrl,
                isFastDelivery = product.hasDeliveryType(MNCDeliveryType.Fast)
            )
        }
    }
}
