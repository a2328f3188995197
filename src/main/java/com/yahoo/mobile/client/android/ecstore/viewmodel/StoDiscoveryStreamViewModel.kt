/*
 * Holds the state behind a paged discovery stream. A Pager builds each paging source from the ad
 * tracker and four shared MutableLiveData holders (skip flag, request, last displayed index,
 * module flag), so the view model and the current source see the same holders. The refresh methods
 * find one card in the adapter's loaded snapshot, mark it dirty and resubmit the same items as
 * static PagingData. refreshStaleStream asks the adapter to reload once the newest source is more
 * than an hour old.
 */
package com.yahoo.mobile.client.android.ecstore.viewmodel

import androidx.lifecycle.Lifecycle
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

import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.models.StoSlingstoneRequest
import com.yahoo.mobile.client.android.ecstore.pagingsource.StoDiscoveryStreamPagingSource
import com.yahoo.mobile.client.android.ecstore.stream.ECStreamPool
import com.yahoo.mobile.client.android.ecstore.tracking.AdTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoDiscoveryStreamAdapter

import java.util.concurrent.TimeUnit

class StoDiscoveryStreamViewModel(defaultIsSkipFetching: Boolean) : ViewModel() {

    private val _isSkipFetching = MutableLiveData(defaultIsSkipFetching)
    /**
     * Reads fall back to false when the holder has no value; writes use setValue, which LiveData
     * only allows on the main thread.
     */
    var isSkipFetching: Boolean
        get() = _isSkipFetching.value ?: false
        set(value) {
            _isSkipFetching.value = value
        }

    private val _slingstoneRequest = MutableLiveData<StoSlingstoneRequest>()
    val slingstoneRequest: LiveData<StoSlingstoneRequest> = _slingstoneRequest

    /**
     * Stamped whenever the pager creates a source; null means no source has been created yet, or a
     * stale reload is already pending.
     */
    private var lastStreamRefreshTime: Long? = null

    val lastDisplayProductIndex = MutableLiveData<Int>()

    val hasDisplaySlingstoneModule = MutableLiveData<Boolean>()

    val adTracker = AdTracker("sdimp-fp", "sdclk-fp")

    class Factory(private val isSkipFetching: Boolean) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that is not assignable from this view model is rejected rather than built
            // with the wrong type.
            if (!modelClass.isAssignableFrom(StoDiscoveryStreamViewModel::class.java)) {
                throw IllegalStateException("Can't cast ${modelClass.canonicalName} to StoDiscoveryStreamViewModel")
            }
            return StoDiscoveryStreamViewModel(isSkipFetching) as T
        }
    }

    val pagingData: LiveData<PagingData<StoDiscoveryStreamItem>> = run {
        val pagingConfig = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        )

        // The factory lambda runs again on every refresh or invalidation, so each new source
        // restamps lastStreamRefreshTime. cachedIn keeps loaded pages for as long as
        // viewModelScope lives.
        Pager(
            config = pagingConfig,
            pagingSourceFactory = {
                lastStreamRefreshTime = System.currentTimeMillis()
                StoDiscoveryStreamPagingSource(
                    adTracker,
                    _isSkipFetching,
                    _slingstoneRequest,
                    lastDisplayProductIndex,
                    hasDisplaySlingstoneModule
                )
            }
        ).liveData
            .cachedIn(viewModelScope)
    }

    fun refreshHeaderCardMarketingActivity(lifecycle: Lifecycle, adapter: StoDiscoveryStreamAdapter) {
        val currentItems = adapter.snapshot().items
        // Returns without resubmitting when no HeaderCard is loaded; only the first HeaderCard is
        // marked.
        val headerCardIndex = currentItems.indexOfFirst { it is StoDiscoveryStreamItem.HeaderCard }.takeIf { it != -1 } ?: return

        currentItems[headerCardIndex].isDirty = true
        // Resubmits the loaded items as a fixed list, so the adapter diffs them and rebinds the
        // card marked dirty.
        adapter.submitData(lifecycle, PagingData.from(currentItems))
    }

    fun refreshSnapup(lifecycle: Lifecycle, adapter: StoDiscoveryStreamAdapter, response: ECStreamPool.FetchResponse) {
        if (!response.isValid) {
            return // don't alter stream if the Snapup response is invalid
        }
        val currentItems = adapter.snapshot().items
        // Same lookup as the header card: nothing changes unless a SnapupCard is already in the
        // snapshot.
        val snapupIndex = currentItems.indexOfFirst { it is StoDiscoveryStreamItem.SnapupCard }.takeIf { it != -1 } ?: return

        currentItems[snapupIndex].isDirty = true
        adapter.submitData(lifecycle, PagingData.from(currentItems))
    }

    fun refreshStaleStream(adapter: StoDiscoveryStreamAdapter) {
        lastStreamRefreshTime?.let {
            val now = System.currentTimeMillis()
            // The age must strictly exceed 3,600,000 ms: a gap of 3,600,000 ms does nothing, and a
            // gap of 3,600,001 ms reloads.
            if (now - it > TimeUnit.HOURS.toMillis(1)) {
                // Clearing the stamp stops repeat calls from reloading again until the new source
                // sets a fresh time.
                lastStreamRefreshTime = null
                adapter.refresh()
            }
        }
    }
}
