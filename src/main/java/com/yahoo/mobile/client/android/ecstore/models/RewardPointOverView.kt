/*
 * Holds a reward point summary, with every point count and expiry kept as a nullable string.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class RewardPointOverView(

    @JvmField val usablePoint: String?,
    @JvmField val pendingPoint: String?,
    @JvmField val predictionPoint: String?,
    @JvmField val usablePointExpireTs: String?
)
