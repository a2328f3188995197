/*
 * Pairs a coupon with an optional store and mutable visible and dirty flags; with no store there
 * are no top product URLs.
 */
package com.yahoo.mobile.client.android.ecstore.uimodels

import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.ECStore

class StoCouponInfo(
    val coupon: Coupon,
    val store: ECStore?,
    var isVisible: Boolean = true,
    var isDirty: Boolean = false
) {
    fun getStoreTopProductUrls(): List<String> = store?.topProductUrls ?: listOf()
}
