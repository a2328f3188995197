/*
 * Describes one shopping cart by store and cart number, with item counts that Carts adds up into
 * totals.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class Cart(@JvmField val storeId: String? = null,
                @JvmField val cartNumber: Int = 0,
                @JvmField val itemCount: Int = 0,
                @JvmField val totalItemQuantity: Int = 0): ECDataModel()
