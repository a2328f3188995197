/*
 * Keeps a counted list of collection entries, each pairing a product id with an optional product
 * and store, and edits it as a DataCollectionEditor of ECProduct. Inserts and removals change
 * total only when the list really changes, so total stays in step with the edits made here.
 * getProducts turns entries back into products and fills in the product id and store from the
 * entry.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor

/**
 * ProductCollections can be mutably used as DataCollectionEditor
 */
data class ProductCollections (

    @JvmField var total: Int = 0,
    @SerializedName("collection") @JvmField val collections: MutableList<ProductCollection>? = null
) : DataCollectionEditor<ECProduct> {
    /**
     * @return product index if present, otherwise -1
     */
    private fun getProductIndex(productId: String?): Int {
        // A null list, an empty list or a null id all give -1; the first entry whose productId
        // matches wins.
        if (collections != null && !collections.isEmpty() && productId != null) {
            collections.withIndex().forEach { (index, item) ->
                if (item.productId == productId) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Product objects taken from entries are changed in place. For example, an entry with
     * productId "a" and no product gives a new ECProduct with id "a" and status "Offline".
     */
    fun getProducts(): List<ECProduct> = collections?.let {
        it.map {
            val p = it.product ?: ECProduct()
            if (null == p.productId) {
                p.productId = it.productId
                p.productStatus = "Offline"
            }

            // Entry store values always overwrite the product's own, even when they are null.
            p.storeId = it.storeId
            p.store = it.store

            p
        }.toMutableList()
    } ?: mutableListOf()

    /**
     * Gives false when the list is null; a null productId matches any entry whose productId is
     * null.
     */
    fun hasProduct(productId: String?) = null != collections?.firstOrNull { it.productId == productId }

    override fun insertDataItem(item: ECProduct?): Boolean {
        // Rejects null items, items with a null or empty id, and ids already present.
        return if (item != null && !item.productId.isNullOrEmpty() && !hasProduct(item.productId)) {
            val collection = ProductCollection(
                storeId = item.storeId,
                store = item.store,
                productId = item.productId,
                product = item
            )
            // A null list cannot take the entry, so this returns false and total stays unchanged.
            val added = collections?.add(collection) ?: false
            if (added) total++
            added
        } else false
    }

    /**
     * Returns the removed entry's product, or the given item if that entry had no product; returns
     * null when item is null or its id is not found.
     */
    override fun removeDataItem(item: ECProduct?) : ECProduct? {
        item?.let {
            val index = getProductIndex(item.productId)
            if (index >= 0) {
                total--
                // A non-negative index means 'collections' was non-null when it was searched.
                return collections?.removeAt(index)?.product ?: item
            }
        }
        return null
    }

}
