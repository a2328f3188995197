package com.yahoo.mobile.client.android.ecshopping.models.store

import kotlin.jvm.JvmField

/**
 * product is null when the payload carries no product.
 */
data class ESProductDetailsResult(
    @JvmField val product: ESProductDetails? = null
)
