/*
 * Keeps the promotion feed's filter, shop-only switch, category and tutorial visibility as
 * LiveData, seeded from the Bundle arguments. It exposes a paged item stream built by a Pager
 * whose factory hands these LiveData objects to each new StoDiggerFeedPagingSource. The nested
 * Factory passes the same Bundle to the constructor.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData

import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoDiggerFeedPagingSource

internal class StoPromotionDiggerViewModel(
    private val args: Bundle
) : ViewModel() {
    val filters = StoDiggerFeedPagingSource.createFilters()
    val categoryName = args.getString("categoryName")
    /**
     * Picks the filter whose value matches the "filter" argument, or the first filter when the
     * argument is absent or matches none.
     */
    private val _checkedFilter = MutableLiveData<IFilter>(filters.find { it.value == args.getString("filter") } ?: filters.first())
    val checkedFilter: LiveData<IFilter> = _checkedFilter
    private val _showOnlyShopActivities = MutableLiveData(args.getBoolean("only_shop_activity"))
    val showOnlyShopActivities: LiveData<Boolean> = _showOnlyShopActivities
    /**
     * Uses "0" when the "categoryId" key is absent.
     */
    private val _categoryId = MutableLiveData(args.getString("categoryId", "0"))
    val categoryId: LiveData<String?> = _categoryId
    private val _isTutorialVisible = MutableLiveData<Boolean>()
    val isTutorialVisible: LiveData<Boolean> = _isTutorialVisible

    /**
     * Loads 20 items per page with no placeholders.
     */
    val pagingData: LiveData<PagingData<StoPromotionDiggerItem>> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false)
    ) {
        StoDiggerFeedPagingSource(checkedFilter, showOnlyShopActivities, categoryId)
    }
        .liveData
        .cachedIn(viewModelScope)

    fun updateSelectedFilter(filter: IFilter) {
        _checkedFilter.value = filter
    }

    fun updateShowOnlyShopActivities(isEnabled: Boolean) {
        _showOnlyShopActivities.value = isEnabled
    }

    fun updateTutorialVisible(isVisible: Boolean) {
        _isTutorialVisible.value = isVisible
    }

    class Factory(
        private val args: Bundle
    ) : ViewModelProvider.Factory {
        /**
         * Builds the view model for any class it is assignable to. Any other class throws
         * IllegalStateException through error().
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = (if (modelClass.isAssignableFrom(StoPromotionDiggerViewModel::class.java)) {
            StoPromotionDiggerViewModel(args)
        } else {
            error("Can't cast ${modelClass.canonicalName} to StoPromotionDiggerViewModel")
        } as T)
    }
}
