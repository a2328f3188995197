/*
 * Fetches, newest first, the messages of one type in a single channel and exposes the accumulated
 * list, the total count and a loading flag as LiveData. queryMessage requests the first page
 * without an offset, and loadMore then requests later pages from the stored pagination's next
 * offset. Both append to the current list instead of replacing it. They share isLoading, so a call
 * made while a request is pending returns without doing anything. canLoadMore is only set by a
 * successful response, so loadMore does nothing until a query has succeeded.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

/**
 * When telemetryTracker is null, an exception thrown while starting a request is only written to
 * the log.
 */
internal class MediaSearchResultViewModel(
    private val msgType: TDSMessageType,
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker?,
) : ViewModel() {

    /**
     * Blocks overlapping requests. It is cleared in the callbacks and when the launch itself
     * throws.
     */
    private var isLoading = false
    /**
     * Holds the pagination from the latest successful response. While it is null, loadMore sends a
     * null offset.
     */
    private var pagination: TDSPagination? = null
    /**
     * Stays false until a response reports a non-zero next offset, which stops loadMore before the
     * first query succeeds and after the last page arrives.
     */
    private var canLoadMore = false

    private val _searchResult = MutableLiveData<List<TDSMessage>>()
    val searchResult: LiveData<List<TDSMessage>> = _searchResult

    private val _totalCount = MutableLiveData<Int>()
    val totalCount: LiveData<Int> = _totalCount

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    init {
        // Support functional test verify result after async loading completed
        _showLoading.value = true
        // Only in functional tests, the loading LiveData is registered under TAG as busy while it
        // holds true, which it does from here until a query outcome sets it false.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_showLoading").busyOn(_showLoading, true)
            }
        }
    }

    /**
     * Appends the next page to searchResult. Unlike queryMessage, it never changes showLoading or
     * totalCount.
     */
    fun loadMore() {
        if (isLoading || !canLoadMore) {
            return
        }
        // The flag is set before the coroutine starts, so a second call made before the request
        // begins is still rejected.
        isLoading = true
        viewModelScope.launch {
            try {
                TDSCoreServiceManager.getService().getMessages(
                    channelId = channelId,
                    channelType = TDSChannelType.SINGLE,
                    sortOrder = TDSCoreService.SortOrder.DESCENDING,
                    msgType = msgType,
                    offset = pagination?.nextOffset,
                    participator = UserProfileRegistry.requireRegisterId(),
                    callback = object : TDSCallback<TDSMessages> {
                        override fun onFailure(throwable: Throwable) {
                            TDSLog.e(TAG, throwable.getStackTraceString())
                            isLoading = false
                        }

                        override fun onSuccess(response: TDSMessages) {
                            pagination = response.pagination
                            val existingList = _searchResult.value ?: listOf()
                            // A missing pagination or offset counts as 0. For example, nextOffset
                            // 40 keeps paging on, while null becomes 0 and ends it.
                            val nextOffset = response.pagination?.nextOffset ?: 0

                            val newList = existingList.toMutableList()
                            // A null message list adds nothing, but the existing list is still
                            // published again.
                            newList.addAll(response.messages ?: listOf())
                            _searchResult.value = newList
                            isLoading = false
                            canLoadMore = nextOffset != 0
                        }
                    }
                )
            } catch (e: Throwable) {
                // This covers exceptions thrown while starting the request, such as from
                // getService or requireRegisterId. Errors reported through the callback go to
                // onFailure instead.
                telemetryTracker?.logEvent(e)
                TDSLog.e(TAG, e.getStackTraceString())
                isLoading = false
            }
        }
    }

    /**
     * Requests the first page with no offset and ignores canLoadMore. Every outcome, whether
     * success, failure or a thrown exception, clears showLoading.
     */
    fun queryMessage() {
        if (isLoading) {
            return
        }
        isLoading = true

        viewModelScope.launch {
            try {
                TDSCoreServiceManager.getService().getMessages(
                    channelId = channelId,
                    channelType = TDSChannelType.SINGLE,
                    sortOrder = TDSCoreService.SortOrder.DESCENDING,
                    msgType = msgType,
                    participator = UserProfileRegistry.requireRegisterId(),
                    callback = object : TDSCallback<TDSMessages> {
                        override fun onFailure(throwable: Throwable) {
                            TDSLog.e(TAG, throwable.getStackTraceString())
                            isLoading = false
                            _showLoading.value = false
                        }

                        override fun onSuccess(response: TDSMessages) {
                            pagination = response.pagination
                            // New messages are appended after any list already loaded, so calling
                            // this again adds the first page a second time rather than resetting
                            // the list.
                            val existingList = _searchResult.value ?: listOf()
                            val nextOffset = response.pagination?.nextOffset ?: 0
                            // Falls back to 0 when the response has no pagination or no total.
                            val currentTotalCount = response.pagination?.resultsTotal ?: 0

                            val newList = existingList.toMutableList()
                            newList.addAll(response.messages ?: listOf())
                            _searchResult.value = newList
                            _totalCount.value = currentTotalCount
                            isLoading = false
                            canLoadMore = nextOffset != 0
                            _showLoading.value = false
                        }
                    }
                )
            } catch (e: Throwable) {
                telemetryTracker?.logEvent(e)
                TDSLog.e(TAG, e.getStackTraceString())
                isLoading = false
                _showLoading.value = false
            }
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the busy-resource key in functional tests.
         */
        private const val TAG = "MediaSearchResultViewModel"
    }
}
