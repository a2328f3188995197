/*
 * Supplies paged reviews for one product and review type, plus a total count that the paging
 * source receives as writable LiveData. A Pager with 20-item pages and no placeholders builds a
 * new StoProductReviewPagingSource each time the data is invalidated. cachedIn keeps loaded pages
 * in viewModelScope, so observers that subscribe again after a configuration change reuse them.
 * The nested Factory builds the view model from a Bundle.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoProductReviewPagingSource

class StoReviewListingViewModel(
    val productId: String,
    private val reviewType: ECConstants.ReviewType
) : ViewModel() {

    private val _totalCount = MutableLiveData<Int?>()
    val totalCount: LiveData<Int?> = _totalCount

    private val config = PagingConfig(pageSize = 20, enablePlaceholders = false)

    val pagingData: LiveData<PagingData<MyReview>> = Pager(
        config = config,
        pagingSourceFactory = {
            StoProductReviewPagingSource(productId, reviewType, _totalCount)
        }
    ).liveData.cachedIn(viewModelScope)

    class Factory(private val args: Bundle) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StoReviewListingViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StoReviewListingViewModel(
                    args.getString("productId", ""),
                    args.getSerializable("reviewType") as ECConstants.ReviewType
                ) as T
            }
            throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoReviewListingViewModel")
        }
    }
}
