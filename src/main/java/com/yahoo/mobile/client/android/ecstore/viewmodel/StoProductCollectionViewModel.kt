/*
 * Holds the tab strip state for a product-collection screen: a leading all-products tab followed
 * by one tab per store group, fetched 20 groups at a time from ECStoreClient, plus refreshing,
 * selected-position and signed-in-user state. Setting the account drives everything, because the
 * init observer turns each new user value into refresh(), which clears the paging state, cancels
 * any pending load and calls loadNextPage(true). loadNextPage runs loadPage in viewModelScope, and
 * each call appends tabs and advances offset until it reaches the reported total. insertTab adds
 * single store tabs outside paging, skipping ids held in tabStoreIdSet.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class StoProductCollectionViewModel : ViewModel() {
    // these only set/notify on the UI thread
    private val _user = MutableLiveData<IAccount?>()
    val user: LiveData<IAccount?> = _user
    private val _tabs = MutableLiveData<List<StoIconTab>>()
    val tabs: LiveData<List<StoIconTab>> = _tabs
    private val _isAppending = MutableLiveData<Boolean>()
    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    private val _selectedTabPosition = MutableLiveData<Int>()
    val selectedTabPosition: LiveData<Int> = _selectedTabPosition

    // data
    private val productCollection = StoCollectionManager
        .productCollection
    private var offset: Int? = null // null means no page has been loaded yet
    private var totalCount: Int? = null // null until the first page reports its total
    private var job: Job? = null
    private val tabStoreIdSet = mutableSetOf<String>() // store ids that already have a tab, used by insertTab
    /**
     * Set once offset reaches totalCount. It blocks later appends, and only refresh() clears it.
     */
    private var endOfPaginationReached = false

    val pendingRefreshCouponTabs = mutableSetOf<StoIconTab>() // Pending refresh tabs by using coupon

    // Set after a coupon is clicked so the user's coupons get refreshed
    var needRefreshUserCoupons: Boolean = false

    init {
        // The observer is registered before the first setCurrentAccount call, so building the view
        // model already starts a refresh. observeForever must be called on the main thread.
        user.observeForever { refresh() }
        setCurrentAccount(ECAccountUtils.currentAccount)
    }

    fun hasTabWithStoreId(storeId: String): Boolean = tabStoreIdSet.contains(storeId)

    /**
     * Returns without change when the id is already in tabStoreIdSet. That set holds ids from
     * earlier calls and from the first-page collection snapshot, and refresh() clears it.
     */
    fun insertTab(position: Int, store: ECStore) {
        val storeId = store.storeId
        if (hasTabWithStoreId(storeId)) {
            return
        }
        insertTab(
            position,
            StoIconTab(
                tabName = store.storeName,
                tabIconUrl = store.iconUrl,
                storeId = store.storeId,
                storeName = store.storeName,
                imageUrls = store.topProductUrls ?: emptyList()
            )
        )
        // The id is recorded after the insert, so a second call for the same store does nothing.
        tabStoreIdSet.add(storeId)
    }

    /**
     * A refresh always proceeds. An append is dropped while another append or a refresh is
     * running, or once the end is reached; for example, a scroll-triggered append during a refresh
     * returns at once.
     */
    fun loadNextPage(isFromRefresh: Boolean) {
        if (isFromRefresh) {
            _isRefreshing.value = true
        } else if (_isAppending.value == true || isRefreshing.value == true || endOfPaginationReached) {
            return
        } else {
            _isAppending.value = true
        }

        // The job is kept so that refresh() can cancel it.
        job = viewModelScope.launch {
            try {
                // A failure leaves tabs and offset unchanged, so the next append retries the same
                // offset.
                loadPage()
            } catch (e: Throwable) {
                // no-op
            } finally {
                // A cancelled job has been replaced by a newer load, which owns these flags.
                if (isActive) {
                    _isAppending.value = false
                    _isRefreshing.value = false
                }
            }
        }
    }

    private suspend fun loadPage() {
        // With no signed-in user, the list is emptied and no request is made.
        if (user.value == null) {
            _tabs.value = emptyList()
            return
        }
        if (endOfPaginationReached) {
            return
        }
        val isFirstPage = offset == null
        val offset = offset ?: 0
        if (isFirstPage) {
            // Waits for the collection's preload so that the snapshot read below is filled.
            productCollection.awaitPreloadItems()
        }
        val body = ECStoreClient.getProductCollectionGroups(offset, 20)

        if (totalCount == null) {
            // The total is taken only from the first response after a reset. A null body gives 0,
            // so pagination ends after this page.
            totalCount = body?.total ?: 0
        }

        val tabs = tabs.value.orEmpty().toMutableList()
        if (isFirstPage) {
            // Stores whose products are already in the collection are recorded, so insertTab will
            // not add a second tab for them.
            val storeIds = productCollection.createItemsSnapshot().mapNotNull {
                (it.data as? ECProduct)?.storeIdOrNull
            }
            tabStoreIdSet.addAll(storeIds)
            tabs += StoIconTab(tabName = string(R.string.sto_all_product_collection), tabIconUrl = null, storeId = "#null")
        }
        // Groups without a store are dropped, so a page can add fewer than 20 tabs while the
        // offset still moves by 20.
        tabs += body?.group.orEmpty().mapNotNull { group ->
            group.store?.let {
                StoIconTab(
                    tabName = it.storeName,
                    tabIconUrl = it.iconUrl,
                    storeId = it.storeId,
                    storeName = it.storeName,
                    imageUrls = it.topProducts.orEmpty().mapNotNull { it.largeMainImageUrl }
                )
            }
        }
        _tabs.value = tabs

        val newOffset = offset + 20
        this.offset = newOffset
        // With a total of 45, offsets go 0, 20, 40; after the third page the new offset is 60,
        // which is at least 45, so pagination ends.
        endOfPaginationReached = newOffset >= (totalCount ?: 0)
    }

    fun notifyCouponClicked(tab: StoIconTab) {
        needRefreshUserCoupons = true
        pendingRefreshCouponTabs += tab
    }

    /**
     * State is cleared before the cancel and the new load. In the cancelled job's finally block
     * isActive is false, so it leaves the refreshing flag that the new load sets.
     */
    fun refresh() {
        offset = null
        totalCount = null
        endOfPaginationReached = false
        _tabs.value = emptyList()
        tabStoreIdSet.clear()
        job?.cancel()
        loadNextPage(true)
    }

    fun setCurrentAccount(user: IAccount?) {
        _user.setValue(user)
    }

    fun setSelectedTab(position: Int) {
        _selectedTabPosition.setValue(position)
    }

    /**
     * Works on a copy so the LiveData receives a new list. The position must lie within 0..size,
     * or add throws.
     */
    private fun insertTab(position: Int, tab: StoIconTab) {
        val tabs = tabs.value.orEmpty().toMutableList()
        tabs.add(position, tab)
        _tabs.value = tabs
    }
}
