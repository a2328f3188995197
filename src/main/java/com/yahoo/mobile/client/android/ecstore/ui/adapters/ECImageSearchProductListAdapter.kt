/*
 * Pages image-search results into a wrapped product list adapter, optionally showing up to six
 * results from one store first. cacheInBackground runs the blocking request and leaves the
 * response in cachedImageSearchProducts, and appendCachedData then consumes it. Consuming a
 * response updates the store and general counts, notifies the data-ready listener and the first
 * row, and appends the products. isSearchByStoreId selects the store request until a store page is
 * consumed or comes back empty. A category change is queued as a runnable that onPreRefreshData
 * runs before a refresh.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.lang.ref.WeakReference

/**
 * Endless adapter for image search results. When a store id is given,
 * the results within that store are loaded first.
 */
class ECImageSearchProductListAdapter(lifecycleOwner: LifecycleOwner,
                                               private val imageId: String,
                                               private val storeId: String?,
                                               private var categoryIds: String?,
                                               categoryName: String?,
                                               originPhotoUri: Uri?,
                                               private val dataAdapter: InnerProductListAdapter = InnerProductListAdapter(categoryName, originPhotoUri)) : EndlessAdapter(lifecycleOwner, dataAdapter) {

    companion object {
        private const val IN_BOOTH_SEARCH_COUNT = 6
    }

    /**
     * Notified when the favorite state of a product changes.
     */
    interface OnProductCollectionChangedListener {
        fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean)
    }

    /**
     * Header data: the categories and which one is selected.
     */
    class ImageSearchHeaderData {

        var isCategoryDirty: Boolean = false

        var categories: List<IProductListCategory>? = null

        var categorySelectIndex: Int = 0
    }

    /**
     * Listeners here and on the inner adapter are held weakly, so the caller must keep its own
     * reference or callbacks may be dropped.
     */
    private var onDataReadyListenerRef: WeakReference<OnDataReadyListener>? = null

    /**
     * Total reported by the general search; it stays null until its first page is consumed, and
     * while null hasMoreData returns true.
     */
    private var totalCount: Int? = null

    /**
     * Number of store results shown ahead of the general results; it is subtracted from the list
     * size when paging.
     */
    private var totalCountByStoreId: Int = 0

    private var isSearchByStoreId: Boolean = !storeId.isNullOrEmpty()

    fun setOnCategoryClickedListener(listener: ECHorizontalScrollLayout.HorizontalScrollLayoutListener?) {
        dataAdapter.onCategoryClickListenerRef = WeakReference(listener)
    }

    fun setDataReadyListener(listener: OnDataReadyListener?) {
        this.onDataReadyListenerRef = WeakReference<OnDataReadyListener>(listener)
    }

    fun setProductCategories(categories: List<IProductListCategory>?) {
        // Flags the new categories for the inner adapter, then refreshes the row at position 0.
        dataAdapter.headerData.isCategoryDirty = true
        dataAdapter.headerData.categories = categories
        notifyItemChanged(0)
    }

    fun setOnHeaderViewClickListener(listener: View.OnClickListener?) {
        dataAdapter.onHeaderViewClickListenerRef = WeakReference(listener)
    }

    fun setOnProductCollectionChangedListener(listener: OnProductCollectionChangedListener?) {
        dataAdapter.setOnProductCollectionChangedListener(listener)
    }

    fun eventHub(init: AdapterEventHub.() -> Unit) {
        dataAdapter.eventHub(init)
    }

    /**
     * Total count of the search results including those found within the store;
     * 0 until the first general search result has arrived.
     */
    fun getTotalCount(): Int {
        return totalCount?.let { it + totalCountByStoreId } ?: 0
    }

    private var cachedImageSearchProducts: ImageSearchProducts? = null

    override fun appendCachedData() {
        // A refresh resets the list and both counts before the new first page is added.
        if (isRefreshing) {
            dataAdapter.clear()
            totalCount = null
            totalCountByStoreId = 0
        }

        val products = cachedImageSearchProducts?.products

        // A consumed store page fixes the store count and switches later requests to the general
        // search; its size, not the response total, goes to the listener and the first row.
        if (cachedImageSearchProducts != null && products != null && isSearchByStoreId) {
            totalCountByStoreId = products.size
            isSearchByStoreId = false

            onDataReadyListenerRef?.get()?.onDataReady(totalCountByStoreId)

            dataAdapter.productsCount = totalCountByStoreId
            notifyItemChanged(0)

        } else {
            // Only the first general page sets the total; the listener then gets general plus
            // store count, e.g. 40 + 6 = 46.
            if (totalCount == null && cachedImageSearchProducts != null && !isSearchByStoreId) {
                totalCount = cachedImageSearchProducts?.total
                onDataReadyListenerRef?.get()?.onDataReady(getTotalCount())

                dataAdapter.productsCount = getTotalCount()
                notifyItemChanged(0)
            }
        }

        // The cache is cleared only after non-empty products were appended.
        if (cachedImageSearchProducts != null && products != null && products.isNotEmpty() && products != null && !products.isEmpty()) {
            val currentItemCount = dataAdapter.size

            dataAdapter.addAll(products)

            notifyItemRangeChanged(currentItemCount, dataAdapter.size - currentItemCount)
            notifyDataSetChanged()
            cachedImageSearchProducts = null
        }
    }

    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {
        // The general offset excludes store results. With 6 store and 10 general items shown, the
        // next request starts at 16 - 6 = 10; a refresh starts at 0.
        val offset: Int = if (isRefreshing) {
            0
        } else {
            dataAdapter.size - totalCountByStoreId
        }

        var waitCount = 0

        val clientAdapter = ECStoreClientAdapter()

        // A first page without results is retried up to 5 times, one second apart
        do {
            if (waitCount > 0) {
                try {
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    throw e
                }
            }

            if (isSearchByStoreId) {
                cachedImageSearchProducts = clientAdapter.searchByImage(imageId, storeId, categoryIds, 0, IN_BOOTH_SEARCH_COUNT)

                // A store search with status 200 and no results turns store mode off; since its
                // total is 0, the loop repeats and now runs the general search.
                if (cachedImageSearchProducts?.imageStatus == 200 && cachedImageSearchProducts?.total == 0) {
                    isSearchByStoreId = false
                }

            } else {
                // General pages request 10 items and drop the store filter.
                cachedImageSearchProducts = clientAdapter.searchByImage(imageId, null, categoryIds, offset, 10)
            }

        } while (offset == 0 && ++waitCount <= 5 && cachedImageSearchProducts?.total == 0)

        return cachedImageSearchProducts != null
    }

    override fun hasMoreData(): Boolean {
        // More pages exist while the general items shown (list size minus store count) stay below
        // the general total.
        return totalCount == null || dataAdapter.size - totalCountByStoreId < totalCount!!
    }

    /**
     * Work queued by refreshDataWithNewCategory, run at most once by the next onPreRefreshData.
     */
    private var pendingRunOnPreRefreshData: Runnable? = null

    override fun onPreRefreshData() {
        pendingRunOnPreRefreshData?.run()
        pendingRunOnPreRefreshData = null
    }

    fun refreshDataWithNewCategory(categoryId: String?) {
        // The reset is deferred to onPreRefreshData and restores store-first search whenever a
        // non-empty store id was given.
        pendingRunOnPreRefreshData = Runnable {
            if (storeId != null && !storeId.isEmpty()) {
                isSearchByStoreId = true
            }

            categoryIds = categoryId

            dataAdapter.clear()
            notifyDataSetChanged()
        }

        refreshData()
    }
}
