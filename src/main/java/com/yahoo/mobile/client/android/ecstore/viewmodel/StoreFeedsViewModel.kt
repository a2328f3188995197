/*
 * Keeps a paged list of favorite-store feed rows for a list screen and publishes it, with load
 * state, through LiveData. refreshStoreFeeds resets the paging state and calls loadMoreFeeds,
 * which launches a coroutine that runs loadStoreFeeds, then posts a copy of the list and a
 * LoadState. The first page rebuilds the header rows: the filter selection, an optional tutorial
 * marker and, under the promotion_discount filter, the shop-activity toggle. setFilter and
 * setDisplayOnlyShopActivity only swap header rows in place, so fetching with the new values needs
 * a later refresh.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.exception.StoEmptyStoreCollectionException
import com.yahoo.mobile.client.android.ecstore.exception.StoNotLoginException
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.models.ECDiggerFilter
import com.yahoo.mobile.client.android.ecstore.models.PromotionDiscountSelection
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.StoreFeedFilterSelection
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreFeedsViewModel : ViewModel() {

    /**
     * Null before the first page and again once the last page is reached; resultCount tells the
     * two cases apart.
     */
    private var nextOffset: Int? = null
    /**
     * Null means no page has loaded since the last refresh; set once per refresh from totalItems,
     * or -1 when the response is null.
     */
    private var resultCount: Int? = null
    var feedCount = 0
        private set
    /**
     * Mixed rows: StoreFeedFilterSelection, Int markers (21 tutorial, 20 empty state),
     * PromotionDiscountSelection and feed items.
     */
    private val storeFeeds = mutableListOf<Any>()
    private val _displayStoreFeeds = MutableLiveData<List<Any>>()
    private val _promotionDiscountSelection = MutableLiveData<PromotionDiscountSelection>()
    private val _filterSelection = MutableLiveData<StoreFeedFilterSelection>()
    private val _loadState = MutableLiveData<LoadState>()
    private val _isForceRefreshing = MutableLiveData(false)
    /**
     * Kept so a forced refresh can cancel a load in flight.
     */
    private var loadJob: Job? = null
    private val storeCollection = StoCollectionManager.getStoreCollection()

    val filterOptions = createFilterOptions()
    val displayStoreFeeds: LiveData<List<Any>> = _displayStoreFeeds
    val loadState: LiveData<LoadState> = _loadState
    val isForceRefreshing: LiveData<Boolean> = _isForceRefreshing

    init {
        // filterOptions is declared above this block, so it is already built here; the first
        // option, "all", starts checked and selected.
        _filterSelection.value = StoreFeedFilterSelection(filterOptions.first().also { it.setChecked(true) })
        _promotionDiscountSelection.value = PromotionDiscountSelection(false)
        refreshStoreFeeds(isForce = true, clearFeeds = true)
    }

    private fun createFilterOptions(): List<ECDiggerFilter> = listOf(
        ECDiggerFilter(
            title = R.string.sto_digger_filter_all.string(),
            value = "all"
        ),
        ECDiggerFilter(
            title = R.string.sto_digger_filter_coupon.string(),
            value = "coupon"
        ),
        ECDiggerFilter(
            title = R.string.sto_digger_filter_point_events.string(),
            value = "point_events"
        ),
        ECDiggerFilter(
            title = R.string.sto_digger_filter_promotion_discount.string(),
            value = "promotion_discount"
        ),
        ECDiggerFilter(
            title = R.string.sto_digger_filter_promotion_extra_value.string(),
            value = "promotion_extra_value"
        ),
        ECDiggerFilter(
            title = R.string.sto_filter_new_products.string(),
            value = "new_products"
        ),
        ECDiggerFilter(
            title = R.string.sto_digger_filter_promotion_freebies.string(),
            value = "promotion_freebies"
        ),
    )

    private fun getCheckedFilterId(): String? = _filterSelection.value?.filter?.value

    private fun notifyStoreFeedsChanged() {
        // Posts a copy, so observers never hold the list this class keeps mutating.
        _displayStoreFeeds.value = storeFeeds.toList()
    }

    fun loadMoreFeeds() {
        if (_loadState.value == LoadState.Loading) {
            return
        }
        // A loaded first page with no next offset means pagination has ended, so nothing more is
        // requested.
        if (resultCount != null && nextOffset == null) {
            return
        }
        if (ECAccountUtils.isNotLogin()) {
            _loadState.value = LoadState.Error(StoNotLoginException())
            return
        }

        _loadState.value = LoadState.Loading
        loadJob = viewModelScope.launch {
            try {
                loadStoreFeeds(nextOffset ?: 0)
                notifyStoreFeedsChanged()
                // endOfPaginationReached is true when the last response gave no usable next
                // offset.
                _loadState.value = LoadState.NotLoading(nextOffset == null)
                _isForceRefreshing.value = false
            } catch (error: Throwable) {
                // Cancellation from a forced refresh is rethrown so it ends the coroutine instead
                // of being shown as an Error state.
                if (error is CancellationException) throw error
                error.printStackTrace()
                _loadState.value = LoadState.Error(error)
                _isForceRefreshing.value = false
            }
        }
    }

    private suspend fun loadStoreFeeds(offset: Int) {
        // Waits for the store collection preload; an empty collection becomes an Error state in
        // loadMoreFeeds.
        storeCollection.awaitPreloadItems()
        if (storeCollection.isEmpty()) {
            throw StoEmptyStoreCollectionException()
        }

        val storeFeeds = ECStoreClient.getFavoriteStoreFeeds(
            offset = offset,
            filterId = getCheckedFilterId(),
            onlyShopActivity = _promotionDiscountSelection.value?.isDisplayOnlyShopActivities ?: false
        )
        val isFirstPage = this.resultCount == null
        // Only the first page stores resultCount, so later pages keep the first total.
        val resultCount = this.resultCount ?: (storeFeeds?.totalItems ?: -1).also {
            this.resultCount = it
        }
        val feeds = storeFeeds?.items ?: emptyList()
        // A missing or non-numeric offset parses to null and is treated as the last page.
        val nextOffset = storeFeeds?.nextOffset?.toIntOrNull()

        // Clearing here, not in refresh, lets refresh with clearFeeds false keep old rows visible
        // until the first page arrives.
        if (isFirstPage) {
            this.storeFeeds.clear()
            this.storeFeeds.add(_filterSelection.value ?: throw IllegalArgumentException("Required value was null."))
            if (getCheckedFilterId() == "all"
                && !PreferenceUtils.getReminderAcknowledged(ReminderType.STORE_FEED_TUTORIAL, false)) {
                // Tutorial card placeholder
                this.storeFeeds.add(21)
            }
            if (getCheckedFilterId() == "promotion_discount") {
                this.storeFeeds.add(_promotionDiscountSelection.value
                    ?: throw IllegalArgumentException("Required value was null."))
            }
        }
        // The empty-state marker is added only when no feed item has loaded since the refresh and
        // no further page exists.
        if (feeds.isNotEmpty()) {
            this.storeFeeds.addAll(feeds)
        } else if (feedCount == 0 && nextOffset == null) {
            // Empty-state placeholder
            this.storeFeeds.add(20)
        }
        // With a null response resultCount is -1, so nextOffset stays null; the next loadMoreFeeds
        // sees resultCount -1 and nextOffset null and stops.
        if (resultCount >= 0 && storeFeeds != null) {
            this.nextOffset = nextOffset
            feedCount += feeds.size
        }
    }

    fun refreshStoreFeeds(isForce: Boolean, clearFeeds: Boolean) {
        if (!isForce && _loadState.value == LoadState.Loading) {
            return
        }
        if (ECAccountUtils.isNotLogin()) {
            _loadState.value = LoadState.Error(StoNotLoginException())
            return
        }

        // Cancelling leaves the Loading state set, which would make loadMoreFeeds return at once;
        // resetting it to NotLoading lets the new load start.
        if (isForce) {
            _isForceRefreshing.value = true
            if (loadJob?.isActive == true) {
                loadJob?.cancel()
                _loadState.value = LoadState.NotLoading(false)
            }
        }
        if (clearFeeds) {
            storeFeeds.clear()
            notifyStoreFeedsChanged()
        }
        // Resetting these makes the next load fetch offset 0 and rebuild the header rows as a
        // first page.
        nextOffset = null
        resultCount = null
        feedCount = 0
        loadMoreFeeds()
    }

    fun removeTutorialCard() {
        // Removes only the first tutorial marker; the list is republished even when none is found.
        val index = storeFeeds.indexOfFirst { it == 21 }
        if (index != -1) {
            storeFeeds.removeAt(index)
        }
        notifyStoreFeedsChanged()
    }

    fun setDisplayOnlyShopActivity(isEnabled: Boolean) {
        val promotionDiscountSelection = PromotionDiscountSelection(isEnabled)
        _promotionDiscountSelection.value = promotionDiscountSelection
        // The toggle row exists only under the promotion_discount filter; without it only the
        // stored selection changes.
        val index = storeFeeds.indexOfFirst { it is PromotionDiscountSelection }
        if (index != -1) {
            storeFeeds[index] = promotionDiscountSelection
        }
        notifyStoreFeedsChanged()
    }

    fun setFilter(filter: IFilter) {
        val filterSelection = StoreFeedFilterSelection(filter)
        _filterSelection.value = filterSelection
        // Replaces the header row so the checked filter shows at once; the feed items stay until a
        // refresh reloads them.
        val index = storeFeeds.indexOfFirst { it is StoreFeedFilterSelection }
        if (index != -1) {
            storeFeeds[index] = filterSelection
        }
        notifyStoreFeedsChanged()
    }
}
