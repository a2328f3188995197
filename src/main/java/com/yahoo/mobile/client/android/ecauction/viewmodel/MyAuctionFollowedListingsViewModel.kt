/*
 * Exposes a paged stream of followed products and a read-only LiveData for click events on product
 * details. The Pager calls its lambda for a new page source whenever loading starts over, and each
 * source is built around the same repository. cachedIn keeps the loaded pages in viewModelScope,
 * so collectors that attach again reuse them instead of reloading.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.repositories.FollowedListingsRepository
import com.yahoo.mobile.client.android.ecauction.tasks.FollowedListingsPagingSource
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import kotlinx.coroutines.flow.Flow

class MyAuctionFollowedListingsViewModel(
    private val repository: FollowedListingsRepository
) : ViewModel() {

    private val _followedListingClickEventLiveData =
        MutableLiveData<Event<ECProductDetail>>()
    val followedListingClickEventLiveData: LiveData<Event<ECProductDetail>>
        get() = _followedListingClickEventLiveData

    /**
     * Each page holds 20 items and the first load also asks for 20; with placeholders off, the
     * list grows only as pages arrive.
     */
    private val config = PagingConfig(
        pageSize = 20,
        enablePlaceholders = false,
        initialLoadSize = 20
    )

    val pageFlow: Flow<PagingData<MNCProduct>> =
        Pager(config = config) {
            // A new source is returned on each call, because a PagingSource cannot be reused once
            // it is invalidated.
            getPagingSource()
        }.flow.cachedIn(viewModelScope)

    private fun getPagingSource(): FollowedListingsPagingSource {
        return FollowedListingsPagingSource(repository)
    }
}
