/*
 * One store's entry in a collection grouping: store id, store details and a count.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCollectionGroup (
    @JvmField val storeId: String? = null,
    @JvmField val count: Int = 0,
    @JvmField val store: ECStore? = null
)
