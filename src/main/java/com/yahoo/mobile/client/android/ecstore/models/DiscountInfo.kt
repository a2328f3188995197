package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

/**
 * This is the data class that represents a discount amount and its condition.
 */
data class DiscountInfo(
    @JvmField val condition: Int = 100,
    @JvmField val discount: Int = 100,
    @JvmField val maximumDiscount: Int = 100
)
