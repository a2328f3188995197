package com.yahoo.mobile.client.android.ecshopping.models.store

import kotlin.jvm.JvmField

/**
 * activities is null when the payload carries no activity list.
 */
data class StoreECouponActivitiesData(
    @JvmField val activities: StoreECouponActivity.StoreEcouponActivities? = null
)
