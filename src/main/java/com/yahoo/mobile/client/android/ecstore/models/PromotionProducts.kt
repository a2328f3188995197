/*
 * Holds an optional list of ECProductDetails and a total count defaulting to zero.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromotionProducts (
        @JvmField val product: List<ECProductDetails>? = null,
        @JvmField val total: Int = 0
)
