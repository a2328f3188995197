/*
 * Holds one page of promotion products as read by Gson, with paging and price fields. It also
 * derives a single status for the whole promotion from each product's status list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils

class PromotionProducts(
    @JvmField
    val nextOffset: Int? = null,
    @JvmField
    val resultsTotal: Int = 0,
    @JvmField
    val currentPrice: String? = null,
    @JvmField
    val marketPrice: String? = null,
    @JvmField
    val availableDeliveries: List<PurchaseLimit>? = null,

    @SerializedName(value = "products", alternate = ["promotionProductBundles"])
    @JvmField
    val products: List<PromotionProduct> = emptyList()
) {

    // The lowest-ordered status over all products, or DISABLE when there are none
    val finalStatus: PromotionProductStatus
        get() {
            // Starting at CART_BUY means a non-empty list never yields a status ordered after
            // CART_BUY. It stays CART_BUY if no product has a non-null status.
            var finalStatus = PromotionProductStatus.CART_BUY
            if (ArrayUtils.isNotEmpty(products)) {
                for (p in products) {
                    if (ArrayUtils.isEmpty(p.status)) {
                        continue
                    }
                    for (s in p.status) {
                        if (s == null) continue
                        // Enum comparison follows declaration order, so a status declared earlier
                        // replaces the current one.
                        if (finalStatus > s) {
                            finalStatus = s
                        }
                    }
                }
            } else {
                finalStatus = PromotionProductStatus.DISABLE
            }
            return finalStatus
        }

    companion object {
        /**
         * This is exposed to Java as a static field holding an instance with every default value.
         */
        @JvmField
        val NOT_FOUND = PromotionProducts()
    }
}
