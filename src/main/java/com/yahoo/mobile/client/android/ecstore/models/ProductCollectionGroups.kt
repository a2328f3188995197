/*
 * Grouped collection result: a total plus an optional list of per-store groups.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCollectionGroups (
    @JvmField val total: Int = 0,
    @JvmField val group: List<ProductCollectionGroup>? = null
)
