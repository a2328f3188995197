/*
 * Carries a coupon list read from the JSON "activity" key, along with a total count and a hidden
 * count that both default to 0.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class StoreCoupons(
    @JvmField val total: Int = 0,
    @SerializedName("activity") @JvmField val coupons: List<Coupon>? = null,
    @JvmField val hiddenCount: Int = 0
) {
    /**
     * Computed on every read as total minus hiddenCount, so total 10 with 3 hidden gives 7. The
     * result is not clamped at zero.
     */
    val availableCount: Int
        get() = total - hiddenCount
}
