/*
 * Steps through a channel's message-search results one hit at a time, fetching result pages from
 * the core service only when needed. setup stores the keyword and message type and clears earlier
 * results. getMsgId maps a 1-based result position to a message id, and getSearchPosition maps an
 * id back to its position and the total count. Both run in viewModelScope and share messageIdList,
 * pagination and totalResultSize, which loadNextPageResult extends and updates. Each call returns
 * a new LiveData that gets at most one value, and none on failure.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class SearchResultNavigationViewModel(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {
    companion object {
        private const val TAG = "SearchResultNavigationViewModel"
    }

    /**
     * Only setup assigns this, so reading messageType or loading a page before setup throws,
     * because the property is lateinit.
     */
    private lateinit var msgType: TDSMessageType

    val messageType: TDSMessageType
        get() = msgType

    var totalResultSize: Int = 0
        private set

    var keyword: String = ""
        private set

    private var pagination: TDSPagination? = null

    /**
     * Ids of all loaded results in service order; index i holds search position i + 1.
     */
    private var messageIdList: MutableList<String> = mutableListOf()

    /**
     * Position is 1-based, so position 3 reads index 2. When that index is past the loaded ids,
     * exactly one more page is fetched. If the id is still missing after that page, the LiveData
     * is never set.
     */
    fun getMsgId(
        position: Int
    ): LiveData<String> {
        val liveData = MutableLiveData<String>()

        viewModelScope.launch {
            try {
                val positionInList = position - 1
                val msgId =
                    if (positionInList in 0..messageIdList.lastIndex) {
                        messageIdList[positionInList]
                    } else {
                        loadNextPageResult()
                        messageIdList.getOrNull(positionInList)
                    }

                msgId?.let {
                    liveData.value = it
                }
            } catch (throwable: Throwable) {
                telemetryTracker.logEvent(throwable)
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        }

        return liveData
    }

    fun getSearchPosition(msgId: String): LiveData<Pair<Int, Int>> {
        val liveData = MutableLiveData<Pair<Int, Int>>()

        viewModelScope.launch {
            try {
                val positionInList = messageIdList.indexOf(msgId)

                // A total of 0 is taken to mean nothing has been loaded yet, so the fetching
                // branch runs.
                if (positionInList != -1 && totalResultSize != 0) {
                    val searchPosition = positionInList + 1
                    liveData.value = Pair(searchPosition, totalResultSize)
                } else {
                    loadNextPageResult()

                    // Keep loading pages while the message is not found and more results may follow
                    while (messageIdList.indexOf(msgId) == -1 && totalResultSize != 0
                        && pagination?.nextOffset != 0
                    ) {
                        loadNextPageResult()
                    }

                    // If the id was never found, indexOf returns -1, so the pair starts with 0.
                    val position = messageIdList.indexOf(msgId)
                    val searchPosition = position + 1
                    liveData.value = Pair(searchPosition, totalResultSize)
                }
            } catch (throwable: Throwable) {
                telemetryTracker.logEvent(throwable)
                TDSLog.e(TAG, throwable.getStackTraceString())
            }
        }

        return liveData
    }

    /**
     * Requests the page at pagination's nextOffset, which is null on the first call after setup.
     * It appends the page's non-null message ids and replaces pagination and the total. The total
     * falls back to 0 when the service omits it.
     */
    private suspend fun loadNextPageResult() {
        val profileId = UserProfileRegistry.requireRegisterId()
        val service = TDSCoreServiceManager.getInternalCoreService()

        service.queryMessages(
            channelId = channelId,
            registerId = profileId,
            msgType = msgType,
            keyword = keyword,
            nextOffset = pagination?.nextOffset
        ).let {
            val messages = it.messages ?: emptyList()

            messageIdList.addAll(
                messages.mapNotNull { message ->
                    message.messageId
                }
            )

            pagination = it.pagination
            totalResultSize = pagination?.resultsTotal ?: 0
        }
    }

    /**
     * Resets all paging state, so a new keyword or type starts again from the first page.
     */
    fun setup(config: NavigateSearchResultConfig) {
        keyword = config.keyword
        msgType = config.msgType
        totalResultSize = 0
        pagination = null
        messageIdList.clear()
    }
}
