/*
 * Implements the collection repository contract on top of ECStoreClient for adding, removing,
 * batch-removing and preloading collected products. Each write turns a failed client result into
 * an exception, so callers see failure only by catching. The preload reads the first 200-item page
 * to learn the total, then fetches the remaining pages concurrently and flattens them in page
 * order.
 */
package com.yahoo.mobile.client.android.ecstore.collection

import com.yahoo.mobile.client.android.ecstore.exception.StoCollectionLimitException
import com.yahoo.mobile.client.android.ecstore.models.ProductCollections
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class StoProductCollectionRepository : CollectionRepository {
    override suspend fun addItem(item: CollectionItem) {
        val response = ECStoreClient.insertProductIntoCollection(item.id)

        // Fail unless we have a response and it reports success
        if (response == null || !response.isOk) {
            val errorList = response?.response?.result?.errorList?.errors

            // Only the first error is checked. Code 10301 becomes StoCollectionLimitException. Any
            // other code, or a null response or error list, raises the generic
            // IllegalStateException.
            val errorCode = errorList?.firstOrNull()?.errorCode
            when (errorCode) {
                10301 -> throw StoCollectionLimitException()
                else -> throw IllegalStateException("Failed to add item to product collection")
            }
        }
    }

    override suspend fun batchRemoveItems(items: List<CollectionItem>) {
        val itemIds = items.map { it.id }
        val success = ECStoreClient.batchDeleteProductFromCollection(itemIds)
        if (!success) {
            throw IllegalStateException("Failed to batch remove items from product collection")
        }
    }

    override suspend fun preloadItems(): List<CollectionItem> {
        return coroutineScope {
            val firstPage = ECStoreClient.getProductCollectionsLite(1, 200)
                ?: throw IllegalStateException("Failed to preload product collection (start=1)")

            val total = firstPage.total
            val pageSize = 200
            // This is ceiling division. A total of 450 gives 2 + 1 = 3 pages, and 400 gives
            // exactly 2. A total of 0 gives 0, so only the first page is used.
            val pageCount = (total / pageSize) + if (total % pageSize > 0) 1 else 0

            // Launch additional pages concurrently
            val deferredPages = ArrayList<Deferred<ProductCollections>>()
            // The loop starts at 1 because the first page is already fetched. Starts are 1-based,
            // so later pages begin at 201, 401 and so on.
            for (i in 1 until pageCount) {
                val start = i * pageSize + 1
                // Inside coroutineScope, a failing page cancels the sibling requests, and its
                // exception propagates out of preloadItems.
                deferredPages += async {
                    ECStoreClient.getProductCollectionsLite(start, pageSize)
                        ?: throw IllegalStateException("Failed to preload product collection (start=$start)")
                }
            }

            // awaitAll keeps launch order, so items stay in page order.
            val results = listOf(firstPage) + deferredPages.awaitAll()

            val items = ArrayList<CollectionItem>()
            // Map each response to CollectionItems
            results.forEach { page ->
                val mapped = page.getProducts().mapNotNull { p ->
                    p.productId?.let { CollectionItem(it, p) }
                }
                items.addAll(mapped)
            }
            items
        }
    }

    override suspend fun removeItem(item: CollectionItem) {
        val success = ECStoreClient.deleteProductFromCollection(item.id)
        if (!success) {
            throw IllegalStateException("Failed to remove item from product collection")
        }
    }
}
