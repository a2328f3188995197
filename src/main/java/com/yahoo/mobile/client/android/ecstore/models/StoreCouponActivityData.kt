/*
 * Holds a nullable list of per-store coupon groups.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class StoreCouponActivityData(val storeActivities: List<StoreCouponActivity>? = null)
