/*
 * Fetches up to four products for comparison by blocking a worker thread on an asynchronous
 * product-list request. The public loadProducts picks a source, and each private overload builds a
 * search condition and starts the request. The returned id is stored in requestId so that cancel()
 * can abort the latest request. The calling thread then waits on a latch that either response
 * callback releases.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Parcelable

import androidx.annotation.WorkerThread

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

import java.util.UUID
import java.util.concurrent.CountDownLatch

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCProductCompareDataLoader(
    private val property: MNCAppProperty = MonocleEnvironment.appProperty,
    private val keyword: String? = null,
    private val productIds: List<String>? = null
) : Parcelable {
    /**
     * Holds the id of the most recent request only; it is null until a request has been started.
     */
    private var requestId: UUID? = null

    /**
     * Does nothing when no request has been started yet.
     */
    fun cancel() {
        requestId?.let {
            MonocleApiClient.cancelRequest(it)
        }
    }

    /**
     * Blocks until a response arrives, so it must not run on the main thread; returns null when
     * the request fails.
     */
    @WorkerThread
    fun loadProducts(): List<MNCProduct>? {
        // A keyword takes precedence over given product IDs, and both over the comparison
        // manager's products.
        return if (keyword != null) {
            loadProducts(keyword)
        } else if (productIds != null) {
            loadProducts(productIds)
        } else if (MNCProductsComparisonManager.shouldFetchData()) {
            val pids = MNCProductsComparisonManager.productIds
            loadProducts(pids)
        } else {
            // Returns products the manager already holds, without any network call.
            MNCProductsComparisonManager.products
        }
    }

    private fun loadProducts(keyword: String): List<MNCProduct>? {
        // A count of one means whichever callback runs first releases await().
        val countDownLatch = CountDownLatch(1)
        // A single-slot list lets the listener publish its result. On failure the slot stays null,
        // so the method returns null.
        var searchResults: MutableList<MNCSearchResult?>? = mutableListOf(null)
        val searchCondition = MNCSearchConditionData().also { it.keyword = keyword }
        requestId = MonocleApiClient.getProductList(
            property,
            searchCondition,
            object : ResponseListener<MNCSearchResult> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    countDownLatch.countDown()
                }

                override fun onSuccess(result: MNCSearchResult) {
                    searchResults?.set(0, result)
                    countDownLatch.countDown()
                }
            }
        )
        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            // Restoring the interrupt flag keeps the interruption visible to callers; the slot may
            // still be null here.
            Thread.currentThread().interrupt()
            e.printStackTrace()
        }
        // Keeps at most the first four products; for example, ten results become four.
        return searchResults?.get(0)
            ?.products
            ?.take(4)
    }
    /**
     * Follows the same request-and-wait flow as the keyword overload, but the search condition
     * carries the product ids.
     */
    private fun loadProducts(productIds: List<String>): List<MNCProduct>? {
        val countDownLatch = CountDownLatch(1)
        var searchResults: MutableList<MNCSearchResult?>? = mutableListOf(null)
        val searchCondition = MNCSearchConditionData(productIds = productIds)
        requestId = MonocleApiClient.getProductList(property, searchCondition, object : ResponseListener<MNCSearchResult> {
            override fun onFailure(statusCode: Int, msg: String?) {
                countDownLatch.countDown()
            }

            override fun onSuccess(result: MNCSearchResult) {
                searchResults?.set(0, result)
                countDownLatch.countDown()
            }
        })
        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return searchResults?.get(0)?.products?.take(4)
    }
}
