/*
 * Carries a total count beside a nullable coupon list. Both fields are exposed to Java as plain
 * fields.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class Coupons(
    @JvmField val total: Int = 0,
    @JvmField val ecoupon: List<Coupon>? = null
)
