/*
 * Holds nullable string ratings for a store's shipping speed, reply speed and short rate.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class StoreEvaluation @JvmOverloads constructor(
    @JvmField val shippingVelocity: String? = null,
    @JvmField val replyVelocity: String? = null,
    @JvmField val shortRate: String? = null
)
