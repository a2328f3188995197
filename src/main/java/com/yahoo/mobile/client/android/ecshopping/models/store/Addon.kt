/*
 * One add-on product, where price defaults to 0 and the other fields to null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class Addon(
    @JvmField val productId: String? = null,
    @JvmField val price: Int = 0,
    @JvmField val productName: String? = null,
    @JvmField val images: ESImages? = null
)
