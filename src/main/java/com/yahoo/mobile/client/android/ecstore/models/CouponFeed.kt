/*
 * Flattens one store and one coupon into a single feed row. Every derived field is computed once,
 * when the row is built. Only couponReceived can change, so received status can be updated without
 * rebuilding the row.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import kotlin.jvm.JvmField

data class CouponFeed(
    val store: CouponFeeds.Store? = null,
    @SerializedName("ecouponActivity") val coupon: Coupon? = null,
    @JvmField var couponReceived: Boolean = false
) {
    val storeId: String? = store?.storeId
    val storeIconUrl: String? = store?.iconUrl
    /**
     * A missing coupon or activityId gives an empty id rather than null.
     */
    val couponId: String = coupon?.activityId ?: ""
    val couponTitle: String? = coupon?.title
    val couponMoney: String? = coupon?.money
    val couponUrl: String? = coupon?.link
    /**
     * The start time is stored as epoch milliseconds in a decimal string. It is null if the coupon
     * or its start time is absent.
     */
    val activityStartTime: String? = coupon?.activityStartTime?.let {
        ECSuperInstant.parseDateTimeString(it).toEpochMilli().toString()
    }

    /**
     * The `s` query parameter in the coupon's URL.
     */
    val couponSecret: String?
        get() = couponUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it).getQueryParameter("s") }
}
