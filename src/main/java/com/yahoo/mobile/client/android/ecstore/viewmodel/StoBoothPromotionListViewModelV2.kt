/*
 * Serves a paged digger feed of promotions limited to a single store, together with a selectable
 * filter and a shop-activities-only toggle. Both settings live in MutableLiveData that the view
 * model owns, and the update methods change them. The LiveData holders themselves, not snapshots
 * of their values, are handed to each StoDiggerFeedPagingSource the Pager creates. The Factory
 * builds the view model from a parent StoBoothViewModel, whose boothPage must already contain
 * data.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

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
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoDiggerFeedPagingSource

class StoBoothPromotionListViewModelV2(
    val storeId: String,
    val sellerPage: StoStoreSellerPage
) : ViewModel() {

    /**
     * The first entry becomes the initial selection, so createFilters must return a non-empty
     * list, or first() throws NoSuchElementException.
     */
    val filters: List<IFilter> = StoDiggerFeedPagingSource.createFilters()

    private val _checkedFilter = MutableLiveData<IFilter>(filters.first())
    val checkedFilter: LiveData<IFilter> = _checkedFilter

    private val _showOnlyShopActivities = MutableLiveData<Boolean>(false)
    val showOnlyShopActivities: LiveData<Boolean> = _showOnlyShopActivities

    /**
     * Each new paging source receives the same two LiveData instances plus a one-element store id
     * list.
     */
    val pagingData: LiveData<PagingData<StoPromotionDiggerItem>> = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            StoDiggerFeedPagingSource(
                checkedFilter = checkedFilter,
                showOnlyShopActivities = showOnlyShopActivities,
                storeIds = listOf(storeId)
            )
        }
    ).liveData.cachedIn(viewModelScope)

    val storeName: String?
        get() = sellerPage.booth?.storeName

    /**
     * Assigning value requires the main thread. Use postValue to update from a background thread.
     */
    fun updateSelectedFilter(filter: IFilter) {
        _checkedFilter.value = filter
    }

    /**
     * The toggle starts as false, which means all activities are shown.
     */
    fun updateShowOnlyShopActivities(isEnabled: Boolean) {
        _showOnlyShopActivities.value = isEnabled
    }

    class Factory(private val parentViewModel: StoBoothViewModel): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StoBoothPromotionListViewModelV2::class.java)) {
                throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoBoothPromotionListViewModel")
            }
            // checkNotNull throws IllegalStateException("sellerPage is null") when the parent has
            // not loaded booth data.
            return StoBoothPromotionListViewModelV2(
                storeId = parentViewModel.storeId,
                sellerPage = checkNotNull(parentViewModel.boothPage.value?.data) { "sellerPage is null" }
            ) as T
        }
    }
}
