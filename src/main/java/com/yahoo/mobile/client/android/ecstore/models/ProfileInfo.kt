/*
 * Pairs a reward point overview with coupons; either may be null.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProfileInfo(
    @JvmField val rewardPointOverview: RewardPointOverView?,
    @JvmField val myCoupons: MyCoupon?
)
