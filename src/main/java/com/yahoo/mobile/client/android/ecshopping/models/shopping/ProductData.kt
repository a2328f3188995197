/*
 * Holds an optional product, defaulting to null when none is supplied.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class ProductData(
    @JvmField val product: Product? = null
)
