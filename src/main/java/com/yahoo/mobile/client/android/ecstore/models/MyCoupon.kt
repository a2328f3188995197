/*
 * Carries a count of ecoupons, which is zero when no value is set.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class MyCoupon (
        @JvmField val ecouponCount: Int = 0
)
