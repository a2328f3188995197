package com.yahoo.mobile.client.android.libs.ecmix.collection

/**
 * Where a CollectionManager keeps its items, usually a server. Each call throws when it fails;
 * the manager then undoes its local change.
 */
interface CollectionRepository {
    suspend fun addItem(item: CollectionItem)

    suspend fun removeItem(item: CollectionItem)

    suspend fun batchRemoveItems(items: List<CollectionItem>)

    /** The items already in the collection. */
    suspend fun preloadItems(): List<CollectionItem>
}
