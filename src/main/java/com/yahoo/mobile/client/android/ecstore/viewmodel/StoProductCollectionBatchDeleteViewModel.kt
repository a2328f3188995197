/*
 * Supplies a paged list of a store's products in which the user can tick items for batch deletion.
 * Factory reads storeId from the arguments bundle and fails if it is missing. Every paging source
 * gets that id plus the city/district and product-count holders. Selection lives in each item's
 * isChecked flag, and the count and filter helpers read it from the adapter's loaded snapshot.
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

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoProductCollectionPagingSource
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoProductCollectionBatchDeleteAdapter

class StoProductCollectionBatchDeleteViewModel(val storeId: String) : ViewModel() {

    /**
     * Only the paging source gets this holder; callers read it through getProductCount.
     */
    private val productCount = MutableLiveData<Int?>()

    private val _cityDistrictCollection = MutableLiveData<ECCityDistrictCollection?>()
    val cityDistrictCollection: LiveData<ECCityDistrictCollection?> = _cityDistrictCollection

    class Factory(private val args: Bundle) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StoProductCollectionBatchDeleteViewModel::class.java)) {
                throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoProductCollectionBatchDeleteViewModel")
            }
            // error() throws IllegalStateException when the bundle has no "storeId" string.
            val storeId = args.getString("storeId") ?: error("missing storeId")
            return StoProductCollectionBatchDeleteViewModel(storeId) as T
        }
    }

    val pagingData: LiveData<PagingData<StoProductCollectionBatchDeleteAdapter.ProductItem>> = run {
        val pagingConfig = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false,
            initialLoadSize = 20
        )

        Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                StoProductCollectionPagingSource(storeId, _cityDistrictCollection, productCount)
            }
        ).liveData
            .cachedIn(viewModelScope)
    }

    /**
     * Returns 0 until the holder receives a non-null value.
     */
    fun getProductCount() = productCount.value ?: 0

    fun getSelectedItemCount(adapter: StoProductCollectionBatchDeleteAdapter) = getSelectedItems(adapter).size

    /**
     * Only pages already loaded into the adapter are checked, so items not yet loaded are never
     * counted or returned.
     */
    fun getSelectedItems(adapter: StoProductCollectionBatchDeleteAdapter) = adapter.snapshot().items.filter { it.isChecked }

    /**
     * Returns false only when storeId is exactly the literal "#null".
     */
    fun hasStoreIdFilter() = storeId != "#null"

    fun toggleSelectedItem(adapter: StoProductCollectionBatchDeleteAdapter, item: StoProductCollectionBatchDeleteAdapter.ProductItem) {
        // The flag flips on the passed item even when the lookup below finds no matching row.
        item.isChecked = !item.isChecked

        // Rows are matched by productId, and the first match is redrawn; with no match the method
        // returns without notifying.
        val currentIndex = adapter.snapshot().items.toMutableList().indexOfFirst { it.product.productId == item.product.productId }.takeIf { it != -1 } ?: return
        adapter.notifyItemChanged(currentIndex)
    }
}
