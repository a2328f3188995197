/*
 * Pairs a store and a product with their ids, all optional and null by default.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class ProductCollection(
        @JvmField
        val storeId: String? = null,
        @JvmField
        val store: ECStore? = null,
        @JvmField
        val productId: String? = null,
        @JvmField
        val product: ECProduct? = null)
