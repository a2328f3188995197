/*
 * Runs message search for one results tab and exposes loading, empty-view and result-list state as
 * LiveData for the UI. query starts a fresh search and cancels any running search or load-more. On
 * the All tab it asks the core service for hits grouped per message type and turns each group into
 * a capped card. Other tabs fetch one paged list for the tab's single type. loadMoreResult appends
 * the next page using the pagination saved by the last single-type query. Both paths turn raw
 * messages into SearchResultItem rows through convertToSearchResultItems, which resolves each
 * peer's profile through a per-instance cache.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A null channelId is passed unchanged to the core service calls. A null userDataSource makes
 * profile lookup fall back to ApiClient.
 */
internal class SearchResultViewModel(
    private val tab: SearchResultTab,
    private val channelId: String? = null,
    private val userDataSource: TDSUserDataSource? = null,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {

    private val coreService = TDSCoreServiceManager.getInternalCoreService()
    /**
     * Paging cursor from the last single-type page. query and clearSearchResult reset it to null,
     * and loadMoreResult does nothing while it is null.
     */
    private var pagination: TDSPagination? = null

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showEmptyView = MutableLiveData<Boolean>()
    val showEmptyView: LiveData<Boolean> = _showEmptyView

    private val _searchResultItemList = MutableLiveData<List<SearchResultItem>>()
    val searchResultItemList: LiveData<List<SearchResultItem>> = _searchResultItemList

    /**
     * isLoadingMore stops overlapping load-more launches. canLoadMore is set from the last page's
     * nextOffset.
     */
    private var isLoadingMore = false
    private var canLoadMore = false

    /**
     * Kept so that a new query can cancel the work still in flight.
     */
    private var queryJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * Keyed by user id and kept for the ViewModel's lifetime, so a profile fetched once is reused
     * across queries. Null ids and failed lookups are not stored.
     */
    private val userInfoCache: MutableMap<String, UserInfo> = mutableMapOf()

    var keyword: String? = null
        private set

    init {
        // Only in functional tests: registers _showLoading as a busy resource that counts as busy
        // while it holds true.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_showLoading").busyOn(_showLoading, true)
            }
        }
    }

    /**
     * Empties the list and hides the empty view. Running jobs are not cancelled. The null
     * pagination blocks loadMoreResult until a new query stores a page.
     */
    fun clearSearchResult() {
        _searchResultItemList.value = emptyList()
        _showEmptyView.value = false
        pagination = null
    }

    fun query(keyword: String?) {
        // Reset before the single-type overload reads pagination, so a new search starts again
        // from the first page.
        pagination = null
        this.keyword = keyword
        queryJob?.cancel()
        loadMoreJob?.cancel()
        // Reset here because a cancelled load-more skips its own reset in finally once it is no
        // longer active.
        isLoadingMore = false
        queryJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                // The All tab sends every type in one grouped request. Other tabs use only the
                // first type in their list.
                val items = when (tab) {
                    SearchResultTab.All -> query(keyword = keyword, msgTypes = tab.msgTypes)
                    else -> query(keyword = keyword, msgType = tab.msgTypes.first())
                }
                // Re-checked after the suspending call, so a search replaced by a newer one never
                // overwrites that one's results.
                ensureActive()
                _searchResultItemList.value = items
                _showEmptyView.value = items.isEmpty()
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine ends as cancelled and is not logged or
                // shown as an empty result.
                if (e is CancellationException) throw e
                telemetryTracker.logEvent(e)
                TDSLog.e(TAG, e.getStackTraceString())
                _searchResultItemList.value = emptyList()
                _showEmptyView.value = true
            } finally {
                // Skipped when cancelled, because the query that cancelled this job has already
                // set loading to true and clears it itself.
                if (isActive) _showLoading.value = false
            }
        }
    }

    /**
     * Grouped search used by the All tab; it neither reads nor updates pagination. Example: a TEXT
     * group with resultsTotal 12 and 8 returned messages gives a card with the first 5 converted
     * rows and shouldShowMore true; with resultsTotal 5 it is false. The cap is applied after
     * conversion, so messages that cannot be converted do not use up card slots.
     */
    private suspend fun query(keyword: String? = null, msgTypes: List<TDSMessageType>): List<SearchResultItem> {
        val userProfileId = UserProfileRegistry.requireRegisterId()

        // Type values are joined into one comma-separated parameter.
        val types = msgTypes.joinToString(",") {
            it.value
        }
        val messages = coreService.getMessagesGrouped(
            channelId = channelId,
            channelType = TDSChannelType.SINGLE.value,
            msgTypes = types,
            participator = userProfileId,
            content = keyword
        )

        val items = mutableListOf<SearchResultItem>()
        messages.hitMessagesPerType.forEach {
            val hitMessages = it.messages
            // Type groups with no hit messages produce no card.
            if (hitMessages.isNullOrEmpty()) {
                return@forEach
            }
            val hitMessageItems =
                convertToSearchResultItems(hitMessages, keyword = keyword.orEmpty())
                    .let { converted -> converted.subList(0, minOf(GROUPED_MESSAGES_LIMIT_PER_CARD, converted.size)) }
            items.add(
                SearchResultItem.Card(
                    type = when (it.type) {
                        // A type value other than these three gets an empty label.
                        TDSMessageType.TEXT.value -> string(R.string.tds_search_result_text)
                        TDSMessageType.LISTING.value -> string(R.string.tds_search_result_listing)
                        TDSMessageType.ORDER.value -> string(R.string.tds_search_result_order)
                        else -> ""
                    },
                    list = hitMessageItems,
                    shouldShowMore = it.resultsTotal > GROUPED_MESSAGES_LIMIT_PER_CARD,
                    keyword = keyword.orEmpty()
                )
            )
        }

        return items
    }

    /**
     * Paged search for one type. A null pagination or nextOffset asks for the first page.
     */
    private suspend fun query(keyword: String? = null, msgType: TDSMessageType): List<SearchResultItem> {
        val userProfileId = UserProfileRegistry.requireRegisterId()
        val messages = coreService.queryMessages(
            channelId = channelId,
            registerId = userProfileId,
            msgType = msgType,
            keyword = keyword.orEmpty(),
            nextOffset = pagination?.nextOffset
        )
        // Checked right after the network call, so pagination and canLoadMore are not changed by a
        // job that has been replaced.
        currentCoroutineContext().ensureActive()

        // When the response has no message list, pagination and canLoadMore keep their previous
        // values.
        val hitMessages = messages.messages ?: return emptyList()
        pagination = messages.pagination
        val nextOffset = messages.pagination?.nextOffset
        // An offset of 0 ends paging. A null offset also leaves canLoadMore true, since null != 0.
        canLoadMore = nextOffset != 0
        return convertToSearchResultItems(hitMessages, keyword = keyword.orEmpty())
    }

    /**
     * Messages without a message id or channel id are skipped. The peer is the receiver when the
     * current user is the display sender, and the display sender otherwise. Profiles are looked up
     * one message at a time, so the cache matters for repeated peers. The send time is converted
     * to seconds and formatted as YMD, or left empty when missing. Content types other than text,
     * listing and order are dropped.
     */
    suspend fun convertToSearchResultItems(hitMessages: List<TDSMessage>, keyword: String?): List<SearchResultItem> {
        return buildList {
            for (hitMessage in hitMessages) {
                val id = hitMessage.messageId ?: continue
                val channelId = hitMessage.channelId ?: continue
                val peerUserProfileId = if (UserProfileRegistry.requireRegisterId() == hitMessage.displaySender) {
                    hitMessage.receiver
                } else {
                    hitMessage.displaySender
                }
                val userInfo = getUserInfo(peerUserProfileId)
                val timestamp =
                    hitMessage.sendTime?.toSeconds()?.toTimeText(format = TDSDateTimeFormat.YMD).orEmpty()
                val item = when (val item = hitMessage.content) {
                    is TDSMessageContentText -> {
                        SearchResultItem.Text(
                            imageUrl = userInfo.avatar.orEmpty(),
                            title = userInfo.nickname.orEmpty(),
                            message = item.content.orEmpty(),
                            date = timestamp,
                            messageId = id,
                            channelId = channelId,
                            keyword = keyword.orEmpty()
                        )
                    }
                    is TDSMessageContentListing -> {
                        // Listing rows show the listing's first image thumbnail and title, and put
                        // the peer's nickname in the type field.
                        SearchResultItem.Listing(
                            imageUrl = item.images?.getOrNull(0)?.thumbnail?.url.orEmpty(),
                            title = item.title.orEmpty(),
                            price = item.price.orEmpty(),
                            type = userInfo.nickname.orEmpty(),
                            date = timestamp,
                            messageId = id,
                            channelId = channelId,
                            keyword = keyword.orEmpty()
                        )
                    }
                    is TDSMessageContentOrder -> {
                        SearchResultItem.Order(
                            imageUrl = userInfo.avatar.orEmpty(),
                            title = userInfo.nickname.orEmpty(),
                            orderId = item.id.orEmpty(),
                            date = timestamp,
                            messageId = id,
                            channelId = channelId,
                            keyword = keyword.orEmpty()
                        )
                    }
                    else -> null
                }
                item?.let { add(it) }
            }
        }
    }

    /**
     * Works only on single-type tabs. It returns early when a load is running, the last page
     * reported no more results, or no page has been stored since the last reset.
     */
    fun loadMoreResult() {
        if (tab == SearchResultTab.All || isLoadingMore || !canLoadMore || pagination == null) return
        loadMoreJob = viewModelScope.launch {
            try {
                isLoadingMore = true
                val list = query(keyword = keyword, msgType = tab.msgTypes.first())
                // A new list made of the current rows plus the new page is posted, so observers
                // receive a new list instance.
                _searchResultItemList.value = _searchResultItemList.value.orEmpty().toMutableList().apply {
                    addAll(list)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                telemetryTracker.logEvent(e)
                TDSLog.e(TAG, e.getStackTraceString())
            } finally {
                if (isActive) isLoadingMore = false
            }
        }
    }

    /**
     * A null id logs an IllegalStateException and returns a default profile. Otherwise the lookup
     * order is the cache, then userDataSource, then the global IM profile when the config flag is
     * set, then the ApiClient user list matched by id. Any exception thrown there is logged and
     * yields an uncached default.
     */
    private suspend fun getUserInfo(userId: String?): UserInfo {
        if (userId == null) {
            val exception = IllegalStateException("userId is null")
            telemetryTracker.logEvent(exception)
            return UserInfo.newDefaultInstance()
        }
        return runCatching {
            val cachedUserInfo = userInfoCache[userId]
            if (cachedUserInfo != null) {
                // runCatching takes an inline lambda, so this return leaves getUserInfo directly
                // with the cached value.
                return cachedUserInfo
            }
            val userInfo = if (userDataSource != null) {
                val userProfiles = userDataSource.loadSuspendUserProfilesFromApp(listOf(userId))
                userProfiles?.map { UserInfo.fromImUser(it) }?.firstOrNull() ?: UserInfo.newDefaultInstance()
            } else if (TDSEnvironment.configProvider.useImGlobalProfile) {
                val imUser = ApiClient.getImUser(userId)
                UserInfo.fromImUser(imUser)
            } else {
                val user = ApiClient.getUserInfo(listOf(userId)).users?.find { user -> user.id == userId } ?: UserInfo.newDefaultInstance()
                user
            }
            // Defaults returned for users that were not found are cached too, so the same id is
            // not requested again.
            userInfoCache[userId] = userInfo
            userInfo
        }.getOrElse {
            telemetryTracker.logEvent(it)
            UserInfo.newDefaultInstance()
        }
    }

    companion object {
        private const val TAG = "SearchResultViewModel"
        /**
         * Maximum number of rows shown on each grouped card; a card offers "show more" when its
         * type's total is above this.
         */
        private const val GROUPED_MESSAGES_LIMIT_PER_CARD = 5
    }
}
