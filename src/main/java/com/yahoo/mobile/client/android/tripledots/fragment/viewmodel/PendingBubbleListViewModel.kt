/*
 * Pages pending bubbles from a data source into one growing list, which it publishes as LiveData.
 * loadMore starts a fetch only when another page is expected and no fetch is running. refreshData
 * resets the token to timestamp 0, clears the list and fetches again. Each successful fetch
 * appends its page and advances the token. A null next token or a failure turns paging off until
 * the next refresh. A loading flag is set for the length of each fetch, and functional tests
 * register it as a busy resource.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.datasource.LoadPendingBubblesResult
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PendingBubbleListViewModel(
    private val dataSource: PendingBubbleDataSource,
    private val telemetryTracker: TelemetryTracker?
) : ViewModel() {

    companion object {
        private const val TAG = "PendingBubbleListViewModel"
    }

    var onErrorOccurred: ((throwable: Throwable) -> Unit)? = null

    // variable for paging
    private var isLoadingMore = false
    private var loadingJob: Job? = null
    private val firstPageToken = PageToken.ByTimestamp(timestamp = 0)
    /**
     * This becomes null after the last page. The requireNotNull in loadData holds because
     * canLoadMore is set false at the same moment, and a failure leaves the token as it was.
     */
    private var pageToken: PageToken.ByTimestamp? = firstPageToken
    private var canLoadMore = true

    private val pendingBubbles = mutableListOf<PendingBubble>()

    private val _displayPendingBubbles = MutableLiveData<List<PendingBubble>>()
    val displayPendingBubbles: LiveData<List<PendingBubble>>
        get() = _displayPendingBubbles

    private val _showLoading = MutableLiveData<Boolean>()

    init {
        // register the loading state as a busy resource during functional tests.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("PendingBubbleListViewModel") {
                register("_showLoading").busyOn(_showLoading, true)
            }
        }
    }

    private fun loadData() {
        isLoadingMore = true
        // Cancelling the previous fetch means a refresh started mid-load never has the old page
        // appended after the list was cleared.
        loadingJob?.cancel()
        _showLoading.value = true
        loadingJob = viewModelScope.launch {

            val result: LoadPendingBubblesResult? =
                try {
                    dataSource.load(pageToken = requireNotNull(pageToken))
                } catch (error: CancellationException) {
                    // Rethrown so that cancellation, by a newer fetch or by viewModelScope being
                    // cleared, stops the coroutine instead of being reported as a failed load.
                    throw error
                } catch (error: Throwable) {
                    telemetryTracker?.logEvent(error)
                    LoadPendingBubblesResult.Failed(error)
                }

            if (result is LoadPendingBubblesResult.Succeed) {

                pendingBubbles.addAll(result.bubbles)
                // Observers get a copy, so later appends or removals don't change a list they
                // already received.
                _displayPendingBubbles.value = pendingBubbles.toList()
                pageToken = result.nextPageToken
                canLoadMore = result.nextPageToken != null

            } else if (result is LoadPendingBubblesResult.Failed) {

                onErrorOccurred?.invoke(result.error)
                result.error.printStackTrace()
                // A failed page stops loadMore from retrying on its own, and only refreshData
                // re-enables paging.
                canLoadMore = false

            }

            _showLoading.value = false
            isLoadingMore = false
        }
    }

    fun loadMore() {
        if (canLoadMore && !isLoadingMore) {
            loadData()
        }
    }

    fun refreshData() {
        canLoadMore = true
        pageToken = firstPageToken
        pendingBubbles.clear()
        loadData()
    }

    fun removeBubble(bubble: PendingBubble) {
        pendingBubbles.remove(bubble)
        // Only the local list changes here; the data source is not told, so a refresh can bring
        // the bubble back.
        _displayPendingBubbles.value = pendingBubbles.toList()
    }
}
