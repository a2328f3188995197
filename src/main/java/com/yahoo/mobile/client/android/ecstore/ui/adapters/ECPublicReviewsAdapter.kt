/*
 * Pages public reviews for one ecid into an ECPublicReviewsDataAdapter, using EndlessAdapter's
 * background-fetch and foreground-append cycle. cacheInBackground fetches a page of 20 into
 * tempProductReviews and keeps the category summaries it receives. appendCachedData then moves
 * that page into the data adapter, adds the filters once, and reports the total to a weakly held
 * listener. A null totalCount means no response has been handled since the last refresh, and both
 * hasMoreData and the background result depend on it. A category change is deferred until
 * onPreRefreshData, so it takes effect as part of the refresh.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.ECCategory
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

import java.lang.ref.WeakReference

class ECPublicReviewsAdapter(lifecycleOwner: LifecycleOwner,
                              private val ecid: String?,
                              private val dataAdapter: ECPublicReviewsDataAdapter =
                                      ECPublicReviewsDataAdapter()
) : EndlessAdapter(lifecycleOwner, dataAdapter) {

    private var categoryId: String? = null
    private var categoryList: List<ECCategory>? = null
    private var tempProductReviews: MyReviews? = null
    private var totalCount: Int? = null

    private var onDataReadyListenerRef: WeakReference<OnDataReadyListener?>? = null

    private var pendingRunOnPreRefresh: Runnable? = null


    /**
     * During a refresh the old rows are cleared before the new page is appended. productSize stays
     * -1 when nothing was cached, so the listener receives -1 for a failed fetch.
     */
    override fun appendCachedData() {

        if (isRefreshing) {

            dataAdapter.clear()
            notifyDataSetChanged()
        }

        var productSize = -1

        tempProductReviews?.let { review ->

            if (totalCount == null && review.total > 0) {

                categoryList?.let {
                    dataAdapter.addFilters(review.total, it)
                }
            }

            totalCount = review.total
            productSize = review.total

            review.review?.let {
                dataAdapter.addAll(it)
                notifyDataSetChanged()
            }


        } ?: run {

            // error handling
            // totalCount will be null if this request is the first request for this dataAdapter.
            // It would be helpful for the later call be able to detect if the first request is done.
            totalCount = 0
        }

        // The cached page is dropped so that a later append cannot add it twice.
        tempProductReviews = null

        onDataReadyListenerRef?.get()?.onDataReady(productSize)
    }

    /**
     * The offset is 1 on refresh and otherwise the data adapter's ratedProductIndex. Category
     * summaries are requested only until a list is known.
     */
    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {

        val offset =
                if (isRefreshing) {
                    1
                }
                // Public Review Offset Start from 1
                else {

                    dataAdapter.ratedProductIndex
                }

        tempProductReviews =
                ECStoreClientAdapter().getPublicReviews(ecid,
                        offset,
                        20,
                        categoryId,
                        if (categoryList == null) "categorySummaries" else null)

        // A response without summaries keeps the earlier list.
        categoryList = tempProductReviews?.categorySummaries ?: categoryList

        // categoryList will be null if the response is null,
        // so we also need to check if the first response is done by totalCount.
        return tempProductReviews != null || totalCount == null
    }

    /**
     * Configures event handling on the underlying data adapter rather than on this adapter.
     */
    fun eventHub(init: AdapterEventHub.() -> Unit) = dataAdapter.eventHub(init)

    /**
     * Before the first response this is always true. Afterwards paging continues while
     * ratedProductIndex <= totalCount; for example, a total of 45 with index 41 gives true, and
     * index 46 gives false.
     */
    override fun hasMoreData(): Boolean {

        return totalCount == null || dataAdapter.ratedProductIndex <= totalCount!!
    }

    /**
     * Resets the paging state before refresh loading starts, then runs any deferred category
     * change exactly once.
     */
    override fun onPreRefreshData() {

        totalCount = null
        tempProductReviews = null

        pendingRunOnPreRefresh?.run()
        pendingRunOnPreRefresh = null
    }


    /**
     * The new id is applied in onPreRefreshData so it changes together with the state reset; a
     * second call before that point replaces the earlier pending change.
     */
    fun refreshWithNewCategory(categoryId: String?) {

        pendingRunOnPreRefresh = Runnable {

            this@ECPublicReviewsAdapter.categoryId = categoryId
            totalCount = null
        }

        refreshData()
    }

    /**
     * A null listener is wrapped as an empty reference, so no callback fires.
     */
    fun setOnDataReadyListener(listener: OnDataReadyListener?) {
        this.onDataReadyListenerRef = WeakReference(listener)
    }

    fun setOnFilterCheckedListener(listener: OnFilterCheckedListener?) {

        dataAdapter.onFilterCheckedListenerRef = WeakReference(listener)
    }
}
