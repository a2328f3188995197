/*
 * Loads a page of followed listing ids, records the reported total, then fetches details for those
 * ids from two sources, AUCTION and UTHER. It returns the products in the order the ids were
 * given. Two entry points share this path: fetchFollowedListings suspends by wrapping each Rx call
 * in a cancellable coroutine, while getFollowedListings returns an Rx Single built from the same
 * steps. The two product streams are merged and folded into a SparseArrayCompat keyed by each
 * product's position in the id list, so walking the keys in order restores the id order.
 * totalFollowedListingsCount is the only shared state, overwritten on every successful id fetch.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import androidx.collection.SparseArrayCompat
import androidx.collection.keyIterator
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList
import com.yahoo.mobile.client.android.ecauction.util.extension.toMNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FollowedListingsRepository {

    // total number of followed listings
    var totalFollowedListingsCount = 0

    // Facade that wraps all methods to perform paging
    // Loads the followed listing ids and their product details in one call
    suspend fun fetchFollowedListings(offset: Int, loadSize: Int = 20): List<MNCProduct> = supervisorScope {

        // The id call runs first; if it fails, the coroutine resumes with that error and no
        // product request is made.
        getFollowedItemsIdFromApi(offset, loadSize).apply {
            // The total comes from the server response, not from the size of this page, and it is
            // set even when the page turns out empty.
            this@FollowedListingsRepository.totalFollowedListingsCount = this.total
        }.let { watchIdList ->
            with(watchIdList.listingId) {
                // Only the first page skips the product calls when empty; an empty page at a later
                // offset still goes through getMergedProductDetails.
                if (offset == 0 && this.isEmpty()) {
                    emptyList()
                } else {
                    getMergedProductDetails(this, loadSize)
                }
            }
        }
    }

    // Getting product details from AUCTION
    private fun getMultiProductDetailsFromAuction(productIds: List<String>): Observable<LabeledProduct> {
        // The single list response is flattened into one emission per product, so it can be merged
        // item by item with the UTHER stream.
        return ApiClient.getInstance()
            .getMultiProductDetail(productIds, true)
            .flatMapObservable { product ->
                Observable.fromIterable(product)
            }
            .map<LabeledProduct> {
                LabeledProduct.Auction(it.toMNCProduct())
            }
    }

    // Getting product details from UTHER; errors yield no products
    private fun getMultiProductDetailsFromUther(productIds: List<String>): Observable<LabeledProduct.Uther> {
        // Unlike the AUCTION call, a failure here just completes the stream, so the merged result
        // simply lacks UTHER products.
        return ApiClient.getInstance()
            .getProductsByIdsFromUther(productIds)
            .map { product ->
                LabeledProduct.Uther(product)
            }.onErrorResumeNext(Observable.empty())
    }

    // Gets Watch ID List from API and suspends until it completes, resuming with any error
    internal suspend fun getFollowedItemsIdFromApi(offset: Int, loadSize: Int): ECWatchIdList =
        suspendCancellableCoroutine { cont: CancellableContinuation<ECWatchIdList> ->
            ApiClient.getInstance()
                .getFollowedItemsId(offset, loadSize)
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        // Cancelling the calling coroutine disposes the Rx subscription, which
                        // ties the request's lifetime to the caller.
                        disposable.dispose()
                    }
                }.subscribe(
                    { result -> cont.resume(result) },
                    { e -> cont.resumeWithException(e) },
                )
        }

    // Merges multiple calls of product details from AUCTION and UTHER and suspends until it completes, resuming with any error
    internal suspend fun getMergedProductDetails(listingIds: List<String>, pageSize: Int): List<MNCProduct> =
        suspendCancellableCoroutine { cont ->
            Observable
                .merge(
                    getMultiProductDetailsFromAuction(listingIds),
                    getMultiProductDetailsFromUther(listingIds),
                )
                .doOnSubscribe { disposable ->
                    cont.invokeOnCancellation {
                        // Cancelling the caller disposes the whole merged subscription, covering
                        // both sources.
                        disposable.dispose()
                    }
                }
                .reduce(
                    SparseArrayCompat<MNCProduct>(pageSize),
                    { sparseArrayCollector, labeledProductResponse ->
                        val index = listingIds.indexOf(labeledProductResponse.mncProduct.id)
                        // The key is the product's position in listingIds; with ids [a, b, c], a
                        // product with id c is stored at key 2. A repeated id uses its first
                        // position, and an id absent from the list gets key -1.
                        when (labeledProductResponse) {
                            is LabeledProduct.Uther -> {
                                // UTHER always overwrites, so it wins whether it arrives before or
                                // after the AUCTION product for the same key.
                                sparseArrayCollector.put(index, labeledProductResponse.mncProduct)
                            }

                            is LabeledProduct.Auction -> {
                                // prefer to keep Uther if duplication occurs
                                if (sparseArrayCollector.containsKey(index)) {
                                    // Returning the collector unchanged drops this AUCTION
                                    // product; if c arrives from UTHER and then from AUCTION, key
                                    // 2 keeps the UTHER one.
                                    return@reduce sparseArrayCollector
                                }
                                sparseArrayCollector.put(index, labeledProductResponse.mncProduct)
                            }
                        }

                        // The same seed instance is carried through every step, so all puts
                        // accumulate in one array.
                        sparseArrayCollector
                    },
                )
                .map { sparseArrayCollector ->
                    sparseArrayCollector.keyIterator()
                        .asSequence()
                        .mapNotNull { key ->
                            sparseArrayCollector.indexOfKey(key)
                                .let { index -> if (index < 0 || sparseArrayCollector.size() <= index) null else index }
                                ?.let { index -> sparseArrayCollector.valueAt(index) }
                        }.toList()
                }.subscribe(
                    { result -> cont.resume(result) },
                    { e -> cont.resumeWithException(e) },
                )
        }

    // gets the follow listing ids and sorts product details from AUCTION and UTHER
    // reconcile with the same ordering in which listing ids are given
    fun getFollowedListings(offset: Int, pageSize: Int = 20): Single<List<MNCProduct>> {
        // Same flow as fetchFollowedListings but as a Single: nothing runs until it is subscribed,
        // and errors from the id call or from AUCTION reach the subscriber.
        return ApiClient
            .getInstance()
            .getFollowedItemsId(offset, pageSize)
            .doOnSuccess {
                // This runs before flatMap, so the total is updated even if the product calls
                // later fail.
                totalFollowedListingsCount = it.total
            }
            .flatMap { watchIdList ->
                val listingIds = watchIdList.listingId
                if (offset == 0 && listingIds.isEmpty()) {
                    Single.just(emptyList())
                } else {
                    // Walking the reduced keys in ascending order gives the listing order. With
                    // ids [a, b, c], where AUCTION returns a and c and UTHER returns c, the result
                    // is [a, c from UTHER], and b is simply absent.
                    Observable.merge(
                        getMultiProductDetailsFromAuction(listingIds),
                        getMultiProductDetailsFromUther(listingIds),
                    )
                        .reduce(
                            SparseArrayCompat<MNCProduct>(pageSize),
                            { sparseArrayCollector, labeledProductResponse ->
                                val index = listingIds.indexOf(labeledProductResponse.mncProduct.id)
                                // Keying and duplicate handling match getMergedProductDetails, so
                                // both entry points give the same ordering and source preference.
                                when (labeledProductResponse) {
                                    is LabeledProduct.Uther -> {
                                        sparseArrayCollector.put(index, labeledProductResponse.mncProduct)
                                    }

                                    is LabeledProduct.Auction -> {
                                        // prefer to keep Uther if duplication occurs
                                        if (sparseArrayCollector.containsKey(index)) {
                                            return@reduce sparseArrayCollector
                                        }
                                        sparseArrayCollector.put(index, labeledProductResponse.mncProduct)
                                    }
                                }
                                sparseArrayCollector
                            },
                        )
                        .map { sparseArrayCollector ->
                            sparseArrayCollector.keyIterator()
                                .asSequence()
                                .mapNotNull { key ->
                                    sparseArrayCollector.indexOfKey(key)
                                        .let { index -> if (index < 0 || sparseArrayCollector.size() <= index) null else index }
                                        ?.let { index -> sparseArrayCollector.valueAt(index) }
                                }.toList()
                        }
                }
            }
    }

    /**
     * Tags each product with its source so the reducer can prefer UTHER over AUCTION for the same
     * id.
     */
    private sealed class LabeledProduct(val mncProduct: MNCProduct) {
        class Uther(mncProduct: MNCProduct) : LabeledProduct(mncProduct)
        class Auction(mncProduct: MNCProduct) : LabeledProduct(mncProduct)
    }
}
