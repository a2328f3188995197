/*
 * Records one placed cart order: its identifiers, the purchase time as a Long that defaults to
 * zero, the ordered products and the store, all of which may be absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class CartOrderItem(@JvmField val cartId: String? = null,
                         @JvmField val transactionId: String? = null,
                         @JvmField val storeId: String? = null,
                         @JvmField val buyTime: Long = 0,
                         @JvmField val items: List<OrderProduct>? = null,
                         @JvmField val store: ECStore? = null)
