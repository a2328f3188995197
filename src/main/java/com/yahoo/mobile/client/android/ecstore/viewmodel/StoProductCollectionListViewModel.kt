/*
 * Keeps a store's product list, paged 20 at a time and optionally headed by one coupon entry, and
 * publishes it through LiveData. Construction calls refresh, which resets paging state, cancels
 * running jobs, then starts the coupon job and the first page load; later pages come from
 * loadNextPage(false). Every change copies the current item list, edits the copy and publishes it
 * as a new list. productIdSet keeps product rows unique across pages and local edits, and a null
 * productTotalCount marks that no page has arrived yet.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ProductCollections
import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.uimodels.StoCouponInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * A tab whose storeId is "#null" is not tied to one store: isBelongToThisList accepts any product
 * and loadProducts passes a null store id.
 */
internal class StoProductCollectionListViewModel(
    val tab: StoIconTab
) : ViewModel() {

    private val _couponInfo = MutableLiveData<StoCouponInfo?>()
    val couponInfo: LiveData<StoCouponInfo?> = _couponInfo
    private val _isAppending = MutableLiveData<Boolean>()
    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>> = _items
    private val _cityDistrictCollection = MutableLiveData<ECCityDistrictCollection?>()
    val cityDistrictCollection: LiveData<ECCityDistrictCollection?> = _cityDistrictCollection
    /**
     * Ids of product rows currently in the list; a page row whose id is already here is dropped,
     * for example one added earlier by insert.
     */
    private val productIdSet = mutableSetOf<String>()
    private var loadProductJob: Job? = null
    private var loadCouponInfoJob: Job? = null
    /**
     * Stays null until the first page returns; loadNextPage uses the null to detect the first
     * page, and paging stops once offset reaches this value.
     */
    private var productTotalCount: Int? = null
    private var productReceivedItemCount: Int = 0
    private var endOfPaginationReached: Boolean = false
    /**
     * 1-based start of the next page request; null means start at 1.
     */
    private var offset: Int? = null

    init {
        refresh()
    }

    private fun isBelongToThisList(product: ECProduct): Boolean {
        return tab.storeId == "#null" || product.storeIdOrNull == tab.storeId
    }

    /**
     * Removes, for each product with an id that belongs to this tab, the first matching row; only
     * rows actually found lower the total, and the list is published once at the end.
     */
    fun batchRemove(products: List<ECProduct>) {
        val items = mutableListOf<Any>().apply {
            addAll(_items.value.orEmpty())
        }
        products.forEach { product ->
            val productId = product.productId ?: return@forEach
            if (isBelongToThisList(product)) {
                items.indexOfFirst { it is ECProduct && it.productId == productId }.takeIf { it != -1 }?.let {
                    items.removeAt(it)
                    productIdSet.remove(productId)
                    productTotalCount = (productTotalCount ?: 0) - 1
                }
            }
        }
        _items.value = items
    }

    val productCount: Int
        get() = productTotalCount ?: 0

    fun insert(product: ECProduct) {
        val productId = product.productId ?: return
        if (isBelongToThisList(product)) {
            val items = mutableListOf<Any>().apply {
                addAll(_items.value.orEmpty())
            }
            // right below the coupon entry, or at the top when there is none
            val insertIndex = items.indexOfFirst { it is StoCouponInfo }.takeIf { it != -1 }?.plus(1) ?: 0
            // For example, [coupon, A, B] becomes [coupon, X, A, B], and [A, B] with no coupon
            // becomes [X, A, B].
            items.add(insertIndex, product)
            productIdSet.add(productId)
            productTotalCount = (productTotalCount ?: 0) + 1
            _items.value = items
        }
    }

    /**
     * Asks for up to 100 coupons and keeps receivable ones that are not all issued, preferring one
     * the user already received. The result wraps it with a store built from the tab, whose image
     * urls become products carrying only a large image. Returns null when nothing fits; callers
     * catch thrown errors with runCatching.
     */
    suspend fun loadCouponInfo(): StoCouponInfo? {
        val storeCoupons = ECStoreClient.getStoreCoupons(tab.storeId, start = 1, count = 100)
        val fitCoupons = storeCoupons?.coupons.orEmpty().filter {
            it.isReceivable() && !it.isAllIssued()
        }
        val couponRevealed = fitCoupons.firstOrNull { UserCouponManager.isReceived(it.activityId) } ?: fitCoupons.firstOrNull()
        return couponRevealed?.let {
            val store = ECStore().also {
                it.storeId = tab.storeId
                it.storeName = tab.storeName
                it.topProducts = tab.imageUrls.map {
                    ECProduct().also { p ->
                        p.largeMainImageUrl = it
                    }
                }
            }
            StoCouponInfo(it, store)
        }
    }

    /**
     * A refresh always starts a load; an append returns at once while another load runs or the
     * last page was reached.
     */
    fun loadNextPage(isFromRefresh: Boolean) {

        if (isFromRefresh) {
            _isRefreshing.value = true
        } else {
            if (_isAppending.value == true || _isRefreshing.value == true || endOfPaginationReached) {
                return
            }
            _isAppending.value = true
        }
        loadProductJob = viewModelScope.launch {
            val isFirstPage = productTotalCount == null
            // Snapshot taken when the job starts; the list published at the end is this snapshot
            // plus the rows added below.
            val newItems = mutableListOf<Any>().apply {
                addAll(_items.value.orEmpty())
            }
            if (isFirstPage) {
                // city/district collection and coupon info are loaded only with the first page of products
                _cityDistrictCollection.value = runCatching {
                    ECStoreClient.getCityDistrictCollection(false)
                }.getOrNull()
                // A failed coupon request leaves the page without a coupon row instead of failing
                // the page.
                runCatching { loadCouponInfo() }.getOrNull()?.let {
                    _couponInfo.value = it
                    newItems.add(it)
                }
            }
            val currentOffset = offset ?: 1
            // A failed request counts as an empty page: offset still advances, and on the first
            // page the total becomes 0.
            val productCollections = runCatching { loadProducts(tab.storeId, currentOffset) }.getOrNull()
            // Stops here if refresh cancelled this job during the request, so stale results never
            // reach the reset state.
            ensureActive()
            val products = productCollections?.getProducts().orEmpty()
            productReceivedItemCount += products.size
            products.forEach {
                val productId = it.productId ?: return@forEach
                if (!productIdSet.contains(productId)) {
                    newItems.add(it)
                    productIdSet.add(productId)
                }
            }
            if (productTotalCount == null) {
                productTotalCount = productCollections?.total ?: 0
            }
            offset = currentOffset + 20
            // With a total of 45, offset goes 1, 21, 41, 61, and paging ends after the third page;
            // a total of 0 ends after the first request.
            endOfPaginationReached = offset!! >= (productTotalCount ?: 0)
            _items.value = newItems
            _isAppending.value = false
            _isRefreshing.value = false
        }
    }

    suspend fun loadProducts(storeId: String?, offset: Int): ProductCollections? {
        return if (storeId == "#null")
            ECStoreClient.getProductCollections(null, offset, 20)
        else
            ECStoreClient.getProductCollections(storeId, offset, 20)
    }

    /**
     * State is cleared and the list emptied before the new jobs start, so their snapshots begin
     * from an empty list.
     */
    fun refresh() {
        productIdSet.clear()
        offset = null
        productReceivedItemCount = 0
        productTotalCount = null
        endOfPaginationReached = false
        _items.value = emptyList()
        loadCouponInfoJob?.cancel()
        loadProductJob?.cancel()
        refreshCouponInfo()
        loadNextPage(true)
    }

    /**
     * If a coupon row exists, it is marked dirty and a copy of the list is republished so
     * observers rebind it. Otherwise a coupon is loaded and placed at index 0.
     */
    fun refreshCouponInfo() {
        loadCouponInfoJob = viewModelScope.launch {
            val newItems = mutableListOf<Any>().apply {
                addAll(_items.value.orEmpty())
            }
            val couponInfo = newItems.mapNotNull { it as? StoCouponInfo }.firstOrNull()
            if (couponInfo != null) {
                couponInfo.isDirty = true
                _items.value = newItems
            } else {
                runCatching { loadCouponInfo() }.getOrNull()?.let {
                    // Reads the list again after the request suspended, so rows added meanwhile by
                    // a page load are kept.
                    val latestItems = _items.value.orEmpty().toMutableList()
                    latestItems.add(0, it)
                    _items.value = latestItems
                    _couponInfo.value = it
                }
            }
        }
    }

    /**
     * Removes the first row with this product's id, using the same store rule as batchRemove, and
     * lowers the total by one.
     */
    fun remove(product: ECProduct) {
        val productId = product.productId ?: return
        if (isBelongToThisList(product)) {
            mutableListOf<Any>().apply {
                addAll(_items.value.orEmpty())
            }.indexOfFirst { it is ECProduct && it.productId == productId }.takeIf { it != -1 }?.let {
                val remaining = mutableListOf<Any>().apply {
                    addAll(_items.value.orEmpty())
                }.apply { removeAt(it) }
                productIdSet.remove(productId)
                productTotalCount = (productTotalCount ?: 0) - 1
                _items.value = remaining
            }
        }
    }

    /**
     * Flags every coupon entry and republishes a new list instance so observers see the change.
     */
    fun setShowCouponInfo(isShow: Boolean) {
        val newItems = mutableListOf<Any>().apply {
            addAll(_items.value.orEmpty())
        }
        newItems.mapNotNull { it as? StoCouponInfo }.forEach {
            it.isVisible = isShow
            it.isDirty = true
        }
        _items.value = newItems
    }

    class Factory(
        private val args: Bundle
    ) : ViewModelProvider.Factory {
        /**
         * The cast is only reached after isAssignableFrom confirms the requested class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The Bundle must hold a StoIconTab under "icon_tab"; without it, error() throws
            // IllegalStateException.
            val tab = args.getParcelable<StoIconTab>("icon_tab") ?: error("missing groupInfo")
            if (modelClass.isAssignableFrom(StoProductCollectionListViewModel::class.java)) {
                return StoProductCollectionListViewModel(
                    tab
                ) as T
            }
            throw IllegalStateException("Unsupported ViewModel class: ${modelClass.canonicalName}")
        }
    }
}
