/*
 * Adapts store collection operations to the CollectionRepository contract by calling ECStoreClient
 * and turning any failed call into an exception. A failed add has its first error code checked, so
 * one code surfaces as StoCollectionLimitException and every other failure as
 * IllegalStateException. Preloading wraps each collected store id in a CollectionItem holding an
 * ECStore that carries only that id.
 */
package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.ecstore.exception.StoCollectionLimitException
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.InsertCollectionResult
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionRepository

internal class StoStoreCollectionRepository : CollectionRepository {
    override suspend fun addItem(item: CollectionItem) {
        val response = ECStoreClient.insertStoreIntoCollection(storeId = item.id)
        // A null response counts as a failure, the same as a response whose isOk is false.
        if (response?.isOk != true) {
            // Only the first error in the list is checked: code 10301 becomes
            // StoCollectionLimitException, and any other code, or no error at all, falls through
            // to the generic failure below.
            when ((response?.response?.result as InsertCollectionResult?)?.errorList?.errors?.firstOrNull()?.errorCode) {
                10301 -> {
                    throw StoCollectionLimitException()
                }
            }
            throw IllegalStateException("Failed to add item to store collection")
        }
    }

    /**
     * Callers always get an exception here, so batch removal has to go through removeItem one item
     * at a time.
     */
    override suspend fun batchRemoveItems(items: List<CollectionItem>) {
        // StoreCollection does not support batch removal
        throw IllegalStateException("Unsupported operation")
    }

    override suspend fun preloadItems(): List<CollectionItem> {
        val collections = ECStoreClient.getStoreCollectionsLite()
            ?: throw IllegalStateException("Failed to preload store collection")
        // A null collections list yields an empty result, and entries without a store id are
        // dropped rather than failing the preload.
        return collections.collections.orEmpty().mapNotNull { storeCollection ->
            val storeId = storeCollection.storeId ?: return@mapNotNull null
            CollectionItem(id = storeId, item = ECStore().apply {
                this.storeId = storeId
            })
        }
    }

    override suspend fun removeItem(item: CollectionItem) {
        val success =
            ECStoreClient.deleteStoreFromCollection(storeId = item.id)
        // A false result from the delete call is reported as an exception, matching how addItem
        // signals failure.
        if (!success) {
            throw IllegalStateException("Failed to remove item from store collection")
        }
    }
}
