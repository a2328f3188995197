/*
 * Holds VIP promotions, read from the JSON key contents, and a more link.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.google.gson.annotations.SerializedName

data class VipPromotions(
    @SerializedName("contents")
    @JvmField
    val promotions: List<VipPromotion>? = null,
    @JvmField
    val moreLink: String? = null
) {
    /**
     * False for a null or empty list.
     */
    val isAvailable: Boolean
        get() = promotions?.isNotEmpty() ?: false
}
