/*
 * Pages product search results into an endless list, 20 items per request, and adds topic header
 * rows in front of the first page. cacheInBackground fetches a page into cacheProducts,
 * appendCachedData moves it into the shared ProductListDataAdapter and notifies the list, and
 * hasMoreData decides whether another fetch is requested. The setters configure the data adapter
 * and the exclusion and cap rules before loading. refreshData can queue a full reset, which runs
 * in onPreRefreshData before the next fetch.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProducts
import com.yahoo.mobile.client.android.ecstore.models.TopicCategory
import com.yahoo.mobile.client.android.ecstore.models.TopicDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.search.ECSearchDataModel
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

import java.lang.ref.WeakReference

/**
 * Listeners passed in are held through WeakReference, so callbacks are skipped once the listener
 * has been collected.
 */
class ProductListAdapter(
    lifecycleOwner: LifecycleOwner,
    private val searchDataModel: ECSearchDataModel,
    private val dataAdapter: ProductListDataAdapter = ProductListDataAdapter()
) : EndlessAdapter(lifecycleOwner, dataAdapter) {
    // properties that can be modified after initialization
    private var excludeProductIds: Set<String>? = null
    /**
     * Products whose store id is in this set are dropped from each page before it is shown; null
     * disables the check.
     */
    private var excludeStoreIds: Set<String>? = null
    /**
     * Caps the server-reported total, so paging stops early: a total of 500 with a cap of 100
     * stops after 100 fetched items.
     */
    private var maxTotalCount: Int = Int.MAX_VALUE

    // properties set internally
    private var totalCount: Int? = null
    /**
     * Counts fetched items in steps of 20, including products later removed by the exclusion
     * filters, so it tracks the server offset rather than the rows shown.
     */
    private var retrievedCount: Int = 0
    /**
     * Holds the page fetched by cacheInBackground until appendCachedData consumes it; null means
     * the fetch failed.
     */
    private var cacheProducts: ECProducts? = null
    /**
     * Reset queued by refreshData(true), run once and then cleared by onPreRefreshData.
     */
    private var pendingRunOnPreRefresh: Runnable? = null

    /**
     * Filters the page in place through the iterator, so the caller's list shrinks; a product is
     * removed if either its id or its store id matches.
     */
    private fun excludeProducts(products: MutableList<ECProduct>) {
        val excludeIds = excludeProductIds
        val excludeStores = excludeStoreIds
        if (excludeIds != null || excludeStores != null) {
            val iterator = products.iterator()
            while (iterator.hasNext()) {
                val product = iterator.next()
                if (excludeIds != null && excludeIds.contains(product.productId)) {
                    iterator.remove()
                } else if (excludeStores != null && excludeStores.contains(product.storeIdOrNull)) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Joins every product name with a trailing space into the content, and takes the title from
     * the first product whose store has a non-empty name. For example, products A and B of store S
     * give title "S" and content "A B ".
     */
    private fun saveAppIndexing(products: List<ECProduct>) {
        val contentStringBuilder = StringBuilder()
        var appIndexTitle: String? = null
        for (product in products) {
            contentStringBuilder.append(product.productName).append(" ")

            val store = product.store
            if (appIndexTitle.isNullOrEmpty() && store != null && !store.storeName.isNullOrEmpty()) {
                appIndexTitle = store.storeName
            }
        }

        // With no named store, the title falls back to an empty string.
        appIndexTitle = appIndexTitle.orEmpty()
        val appIndexContent = contentStringBuilder.toString()

        dataAdapter.productListAdapterListenerRef?.get()?.onRequestSaveAppIndexing(
            appIndexTitle, appIndexContent
        )
    }

    // <editor-fold defaultstate="collapsed" desc="Overrides">
    override fun onPreRefreshData() {
        // Runs the queued reset here, before the next page is fetched, so the cleared counters
        // decide that fetch's offset.
        pendingRunOnPreRefresh?.run()
        pendingRunOnPreRefresh = null
    }

    @Throws(InterruptedException::class)
    override fun cacheInBackground(): Boolean {
        // Start is 1-based: after two pages retrievedCount is 40, so the next request starts at
        // 41.
        val offset = if(isRefreshing) 1 else retrievedCount + 1
        searchDataModel.start = offset
        searchDataModel.count = 20
        // The search call runs synchronously on the background thread.
        cacheProducts = ECStoreClientAdapter().searchForProductListing(searchDataModel)
        return cacheProducts != null
    }

    override fun appendCachedData() {
        // A refresh drops totalCount so the header rows are rebuilt for the new first page, and the
        // retrieved count so the next pages follow it.
        if (isRefreshing) {
            totalCount = null
            retrievedCount = 0
            dataAdapter.clear()
            notifyDataSetChanged()
        }

        cacheProducts?.let { cacheProducts ->
            if (totalCount == null) {
                // The header rows are added only while totalCount is unset, which means on the
                // first page after a reset.
                totalCount = cacheProducts.total.coerceAtMost(maxTotalCount)

                // Add Topic Details
                dataAdapter.topicDetails?.let {
                    dataAdapter.addTopicDetailHeader()
                }

                // Add Topic Recommend products
                dataAdapter.topicRecommendedProducts?.let {
                    if (it.isNotEmpty()) dataAdapter.addTopicRecommendedProducts()
                }

                // Add Topic Recommend Title
                dataAdapter.topicProductsTitle?.let {
                    if (it.isNotEmpty()) dataAdapter.addSectionTitle(it)
                }

                // Reports the capped total, not the number of rows shown.
                dataAdapter.productListAdapterListenerRef?.get()?.onProductListUpdated(totalCount ?: -1)
            }

            cacheProducts.product?.let { products ->
                if (products.isNotEmpty()) {
                    excludeProducts(products)

                    saveAppIndexing(products)

                    // The insert range begins after the rows already present, header rows
                    // included.
                    val positionStart = dataAdapter.itemCount
                    val productSize = products.size
                    dataAdapter.addAll(ArrayList<Any>(products))
                    notifyItemRangeInserted(positionStart, productSize)
                    // Advances by the page size rather than products.size, so the next start
                    // offset stays aligned even when items were excluded.
                    retrievedCount += 20
                    this.cacheProducts = null
                }
            }
        }

        // The load-more event carries the running fetched count as its position.
        if (retrievedCount > 0) {
            val eventParams = ECEventParams("items", null, null, null, null, retrievedCount, 0, null)
            YI13NTracker.logEvent("load_more", eventParams)

            //region Flurry
            if (!searchDataModel.searchKeyword.isNullOrEmpty()) {
                val flurryParams = ECFlurryParams().setLinkPosition(retrievedCount)
                FlurryTracker.logFlurryEvent("searchlisting_item_loadmore", flurryParams)
            }
            //endregion
        }
    }

    /**
     * No loading happens until topic details are set. Otherwise loading continues while the total
     * is still unknown, or while 0 < retrievedCount < totalCount. For a total of 45, pages end at
     * 20, 40 and 60, and loading stops at 60.
     */
    override fun hasMoreData(): Boolean {
        return NetworkUtils.isNetworkAvailable() &&
                dataAdapter.topicDetails != null &&
                (totalCount == null || (retrievedCount > 0 && retrievedCount < totalCount?: 0))
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public methods">
    fun setCityDistrictCollection(cityDistrictCollection: ECCityDistrictCollection?) {
        dataAdapter.cityDistrictCollection = cityDistrictCollection
    }

    fun setOnClickTopicCategoryListener(listener: ECHorizontalScrollLayout.HorizontalScrollLayoutListener) {
        // Held weakly, like the adapter listener.
        dataAdapter.onClickTopicCategoryListenerRef = WeakReference(listener)
    }

    fun setTopicDetails(topicDetails: TopicDetails?) {
        dataAdapter.topicDetails = topicDetails
    }

    /**
     * The title and products take effect only when the header rows are built on the first page
     * after a reset.
     */
    fun setTopicRecommendedProducts(sectionTitle: String?, products: List<TopicCategory>?) {
        dataAdapter.topicProductsTitle = sectionTitle
        dataAdapter.topicRecommendedProducts = products
    }

    fun setViewType(viewType: ECConstants.ListViewType?) {
        dataAdapter.viewType = viewType!!
    }

    fun setExcludeProductIds(excludeProductIds: Set<String>?) {
        this.excludeProductIds = excludeProductIds
    }

    fun setExcludeStoreIds(excludeStoreIds: Set<String>?) {
        this.excludeStoreIds = excludeStoreIds
    }

    fun setMaxTotalCount(maxTotalCount: Int) {
        this.maxTotalCount = maxTotalCount
    }

    fun setProductListAdapterListener(listener: ProductListAdapterListener) {
        dataAdapter.productListAdapterListenerRef = WeakReference(listener)
    }

    fun setIsStoreNameShows(isShow: Boolean) {
        dataAdapter.isStoreNameShows = isShow
    }

    fun refreshData(clearOldData: Boolean) {
        if (clearOldData) {
            // The reset is deferred instead of run now, so the current rows stay visible until the
            // base class starts the refresh. It also resets the ad tracker, which the refresh path
            // inside appendCachedData does not.
            pendingRunOnPreRefresh = Runnable {
                totalCount = null
                retrievedCount = 0
                dataAdapter.clear()
                cacheProducts = null
                notifyDataSetChanged()

                dataAdapter.adTracker?.reset()
            }
        }

        super.refreshData()
    }

    fun setEnableSameItemHeight(isEnabled: Boolean) {
        dataAdapter.enableSameItemHeight = isEnabled
    }

    /**
     * The card is appended after any existing rows, so the inserted position is the new last
     * index.
     */
    fun displayNoResultCard() {
        dataAdapter.addNoResultCard()
        notifyItemInserted(dataAdapter.itemCount - 1)
    }

    fun setTopicCategorySelectedIndex(index: Int) {
        dataAdapter.topicCategorySelectedIndex = index
    }

    fun eventHub(init: AdapterEventHub.() -> Unit) {
        dataAdapter.eventHub(init)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Public Class & Interfaces">
    interface ProductListAdapterListener {
        fun onProductListUpdated(totalCount: Int)
        fun onRequestSaveAppIndexing(appIndexTitle: String, appIndexDesc: String)
        fun onProductCategoryClicked(view: View, position: Int, category: IProductListCategory)
        fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean)
        fun onFlattenButtonClicked(view: View)
        fun onFlattenCategoryClicked(position: Int, category: IProductListCategory)
        fun onFlattenCategoryListDisplay()
    }
    // </editor-fold>
}
