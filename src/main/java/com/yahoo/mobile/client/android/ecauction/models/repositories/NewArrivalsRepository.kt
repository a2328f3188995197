/*
 * Builds a list of listings from the user's favourite sellers, taking a few items from each seller
 * in turn rather than draining one seller first. A queue of per-seller query states is loaded once
 * from the API and kept across calls, so each later call picks up where the previous one stopped.
 * Every call polls a seller, fetches one small page at that seller's offset and trims it to the
 * remaining limit. Sellers whose page came back full go back to the tail of the queue with an
 * advanced offset.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.util.extension.toECHit
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NewArrivalsRepository {
    /**
     * Stays uninitialised until the first fetch, then holds the remaining sellers between calls.
     */
    private lateinit var queryRequestQueue: ConcurrentLinkedQueue<QueryData>

    /**
     * "Peeking" items in concurrent queue, add item to the target collection,
     * update queue when needed and repeat it until it reaches the limit
     */
    suspend fun getFavoriteSellersItem(limit: Int): List<ECHit> = suspendCancellableCoroutine { continuation ->
        if (!::queryRequestQueue.isInitialized) {
            // A blocking call on the calling thread. If it fails, the queue is set to empty and is
            // never reloaded, so every later call returns an empty list.
            getConcurrentLinkedQueueFromApi()
        }
        val target = mutableListOf<ECHit>()
        var accumulatedQty = 0

        // A limit of zero or less, or an empty queue, returns an empty list straight away.
        while (accumulatedQty < limit && queryRequestQueue.peek() != null) {
            // Once the coroutine is cancelled, no more requests are made.
            if (continuation.isActive) {
                // A seller whose request fails (null result) or returns no products is not
                // re-queued, so it drops out for good.
                queryRequestQueue.poll()?.let { queryData ->
                    getSearchResult(queryData.ecid, queryData.offset, COUNT_PER_REQUEST)?.let { searchResult ->
                        if (searchResult.products.isNotEmpty()) {
                            val responseResultCount = searchResult.products.size
                            // For example, with limit 5, 4 items already gathered and 2 returned,
                            // only 1 is taken.
                            val qtyToAdd = getAvailableCount(limit, accumulatedQty, responseResultCount)
                            target.addAll(searchResult.products.asSequence().take(qtyToAdd).map { productInfo ->
                                productInfo.toECHit()
                            })
                            accumulatedQty += qtyToAdd

                            // Checks the raw response size, not qtyToAdd. A seller trimmed by the
                            // limit is still re-queued, with its offset moved forward only by the
                            // items actually used.
                            if (responseResultCount == COUNT_PER_REQUEST) {
                                // There may be more results available for this query key, add it back to queue
                                queryRequestQueue.add(queryData.copy(offset = queryData.offset + qtyToAdd))
                            }
                        }
                    }
                }
            } else {
                break
            }
        }
        continuation.resume(target)
        Log.d(TAG, "fetched item count: ${target.size}")
        Log.d(TAG, "left queue size: ${queryRequestQueue.size}")
    }

    /**
     * Caps the take at whatever is left under limit, and otherwise at COUNT_PER_REQUEST. The
     * result never exceeds limit minus accumulatedQty.
     */
    private fun getAvailableCount(limit: Int, accumulatedQty: Int, qtyToAdd: Int): Int {
        return when {
            accumulatedQty + qtyToAdd > limit -> limit - accumulatedQty
            // Limit the number of items a seller can provide each time to COUNT_PER_REQUEST
            qtyToAdd >= COUNT_PER_REQUEST -> COUNT_PER_REQUEST
            else -> qtyToAdd
        }
    }

    /**
     * Any exception from the blocking request is turned into null.
     */
    private fun getSearchResult(sellerId: String, offset: Int, limit: Int): MNCSearchResult? = runCatching {
        ApiClient.getBoothListings(sellerId, null, 0, offset = offset, count = limit).blockingGet()
    }.getOrNull()

    private fun getConcurrentLinkedQueueFromApi() {
        runCatching {
            queryRequestQueue = ApiClient.getFavoriteSellersIdCollection().flatMapObservable { allFavoriteSellersEcid ->
                Observable.fromIterable(allFavoriteSellersEcid.ecid)
            }.map { QueryData(it) }
                .toList().map { queryDataList -> ConcurrentLinkedQueue(queryDataList) }.blockingGet()
        }.onFailure {
            queryRequestQueue = ConcurrentLinkedQueue()
        }
    }

    companion object {
        private const val TAG = "NewArrivalsRepository"
        /**
         * Page size per seller request. It also decides whether a seller may have more items.
         */
        private const val COUNT_PER_REQUEST = 2
    }

    /**
     * The offset is the index of the next listing to request for this seller.
     */
    data class QueryData(val ecid: String, val offset: Int = 0)
}
