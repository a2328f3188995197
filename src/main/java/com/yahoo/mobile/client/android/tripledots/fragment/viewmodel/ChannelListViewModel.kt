/*
 * Keeps a paged, in-memory list of channel rows for a channel list screen and publishes snapshots
 * of it through LiveData. Pages are fetched from ChannelListRepository 20 at a time. Each page is
 * keyed by the last message time of the previous page. Once setup registers the view model as a
 * channel listener, real-time callbacks (new messages, read receipts, setting changes, member
 * counts) edit the same mutable list. Each change is followed by a copy being pushed to observers.
 * preloadNextPage and refreshData share the _isLoadingMore flag, so at most one page load runs at
 * a time. onCleared unregisters the listener.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelListRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.containsLastMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.requireChannel
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import java.util.concurrent.CancellationException
import kotlin.collections.List
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Acts both as the screen's view model and as the TDSChannelListener that the core service calls
 * back. All list state lives in the private fields below and is only exposed as copies.
 */
internal class ChannelListViewModel(
    private val config: ChannelListFragmentConfig,
    private val tracker: TelemetryTracker,
    private val userDataSource: TDSUserDataSource?
) : ViewModel(), TDSChannelListener {
    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * The core service is obtained with a config provider built from the property copy above, and
     * is used for channel lookups and listener registration.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))
    private val partnerService = service.partnerService
    private val repository = ChannelListRepository(userDataSource)
    /**
     * Working list that every method edits in place. It can hold Search, CustomHeader and Channel
     * rows, and observers only ever receive toList() copies of it.
     */
    private val channelListItems = mutableListOf<ChannelListItem>()
    /**
     * Last message timestamp of the previous page, passed to the repository as the paging cursor.
     * Null means the next load starts from the first page.
     */
    private var lastMessageTimeOffset: Long? = null
    private var isLoadingMore: Boolean = false
    /**
     * Stays true only while the last page came back full (20 items), and becomes false after any
     * load error, which stops preloadNextPage.
     */
    private var canLoadMore: Boolean = true
    /**
     * Holds the most recent refreshData job, so the next refresh can cancel and join it before
     * clearing the list. Preload jobs are not stored here.
     */
    private var activeLoadMoreJob: Job? = null

    // The name "_isLoadingMore" is registered as a busy resource in functional tests.
    private val _isLoadingMore = MutableLiveData<Boolean>()

    /**
     * Starts with the filter from config. loadChannels falls back to DEFAULT when the value is
     * null.
     */
    private val _selectedFilter = MutableLiveData<TDSChannelListFilter>().apply { value = config.initialFilter }
    val selectedFilter: LiveData<TDSChannelListFilter> = _selectedFilter

    private val _channels = MutableLiveData<List<ChannelListItem>>()
    val channels: LiveData<List<ChannelListItem>> = _channels

    /**
     * True after loading channels failed, until [clearChannelFetchError] is called.
     * */
    var isChannelFetchingError = false
        private set

    /**
     * Optional UI callback. It is invoked by loadChannels, fetchUserAttribute,
     * putChannelMemberSubscription and setChannelVisibility when they fail, but not by the
     * listener callbacks.
     */
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null

    /**
     * Example: with rows [A, B] the header is inserted to give [Header, A, B]. If removals later
     * leave no Channel row while the header is present, the header is removed.
     */
    private fun addOrRemoveCustomHeader() {
        // Without the chatroom carousel, a custom header is shown above the channels.
        if (config.showChatroomCarousel) return
        val header = ChannelListItem.CustomHeader
        val hasHeader = channelListItems.contains(header)
        if (channelListItems.isNotEmpty() && !hasHeader)
            channelListItems.add(0, header)
        else if (channelListItems.firstOrNull { it is ChannelListItem.Channel } == null && hasHeader)
            channelListItems.remove(ChannelListItem.CustomHeader)
    }

    /**
     * Appends one page to the list, then rebuilds the list as unique Channel rows and re-adds the
     * header and search rows before publishing. It relies on lastMessageTimeOffset, so refreshData
     * clears the list and resets the offset before calling it.
     */
    internal suspend fun loadChannels() {
        try {
            val channelTypeSet = config.listChannelTypeSet
            val selectedFilter = _selectedFilter.value ?: TDSChannelListFilter.DEFAULT
            val results =
                repository.getChannels(
                    channelTypeSet = channelTypeSet,
                    filter = selectedFilter,
                    lastMessageTime = lastMessageTimeOffset,
                    count = 20
                )
            // Example: 20 results means another page may exist, while 13 results marks the end of
            // the list.
            canLoadMore = results.size == 20
            // The cursor comes from the last result before broadcast filtering, so a dropped
            // broadcast channel still advances paging.
            lastMessageTimeOffset = results.lastOrNull().let {
                val item = (it as ChannelListItem.Channel?)
                item?.channel?.lastMessageTimestamp
            }
            // Rows whose channel is null are dropped here, as are broadcast channels without a
            // last message.
            results.filter {
                val item = it as ChannelListItem.Channel
                val channel = item.channel ?: return@filter false
                // Broadcast channels are listed only when they have a last message.
                when {
                    channel.type == TDSChannelType.BROADCAST -> channel.containsLastMessage()
                    else -> true
                }
            }.forEach {
                channelListItems.add(it)
            }
            // keep only channel items, one per channel id
            val anchorItem =
                channelListItems.filter { it is ChannelListItem.Channel && it.channel != null }
                    .distinctBy { it.requireChannel().id }
            channelListItems.clear()
            channelListItems.addAll(anchorItem as Collection<ChannelListItem>)
            // add or remove header depend on conditions
            addOrRemoveCustomHeader()
            addSearchIfNeeded()
            notifyDataSetChanged()
        } catch (e: Throwable) {
            // Stop paging after a failure
            canLoadMore = false
            // Reset the paging offset
            lastMessageTimeOffset = null
            isChannelFetchingError = true
            notifyDataSetChanged()
            onErrorOccurred?.invoke(e)
            if (e !is CancellationException) TDSLog.e(TAG, "Load more channels failed ${e.getStackTraceString()}")
            tracker.logEvent(e)
        }
    }

    /**
     * Reads straight from the core service with no error handling, so failures reach the caller.
     */
    suspend fun getChannel(channelId: String): TDSChannel? {
        return service.getChannel(channelId)
    }

    /**
     * Returns null without a repository call when eventId is null. Repository failures are logged
     * and tracked, and then also yield null.
     */
    suspend fun getLottery(eventId: String?): TDSLottery? {
        eventId ?: return null
        return try {
            repository.getLottery(eventId)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.getStackTraceString())
            tracker.logEvent(e)
            null
        }
    }

    private fun isPartnerServiceMocked(): Boolean {
        // True when a mocked partner service dispatcher is set
        return TDSApiClientMockHelper.mockPartnerServiceDispatcher != null
    }

    private fun notifyDataSetChanged() {
        // Uses setValue, so callers must be on the main thread. The listener callbacks that may
        // not be use postValue instead.
        _channels.value = channelListItems.toList()
    }

    /**
     * Example: in [Search, Header, A, B, C], a message for C (fromIndex 4) removes C and inserts
     * it at the first Channel index 2, giving [Search, Header, C, A, B]. With fromIndex -1 nothing
     * is removed and the channel is only inserted.
     */
    private fun rearrangeItemPosition(fromIndex: Int, toChannelItem: ChannelListItem.Channel) {
        if (fromIndex >= 0) channelListItems.removeAt(fromIndex)
        // Move the channel above the first channel item, or append it if there is none.
        val groupHeaderPosition = channelListItems.indexOfFirst { it is ChannelListItem.Channel }
        if (groupHeaderPosition == -1) {
            channelListItems.add(toChannelItem)
        } else {
            channelListItems.add(groupHeaderPosition, toChannelItem)
        }
        addOrRemoveCustomHeader()
        addSearchIfNeeded()
    }

    /**
     * Finds the row by channel id. Headers are recomputed only when a row was actually removed, so
     * a missing id leaves the list untouched.
     */
    private fun removeFromListIfNeeded(channelListItem: ChannelListItem.Channel) {
        val removingChannelId = channelListItem.channel?.id
        val channelIndex =
            channelListItems.indexOfFirst { (it as? ChannelListItem.Channel)?.channel?.id == removingChannelId }
        if (channelIndex >= 0) {
            channelListItems.removeAt(channelIndex)
            // Update the headers after the removal
            addOrRemoveCustomHeader()
            addSearchIfNeeded()
        }
    }

    /**
     * Inserts the channel before the first Channel row whose last message time is not newer. If
     * the row found there already has the same id, it is replaced in place instead.
     */
    private fun addToListIfNeeded(channelItem: ChannelListItem.Channel) {
        val channel = channelItem.channel ?: return
        // Place it to the top-most location of the channel list based on last_message timestamp
        val channelOldMessageTime = channel.lastMessageTimestamp ?: 0
        val insertIndex =
            channelListItems.indexOfFirst {
                it is ChannelListItem.Channel &&
                    channelOldMessageTime >= (it.channel?.lastMessageTimestamp ?: 0)
            }
        when {
            insertIndex >= 0 -> {
                val oldChannelListItem = channelListItems[insertIndex] as? ChannelListItem.Channel
                if (oldChannelListItem == null) {
                    // no operation
                } else if (oldChannelListItem.channel?.id == channel.id) {
                    channelListItems[insertIndex] = channelItem
                } else {
                    channelListItems.add(insertIndex, channelItem)
                }
                addOrRemoveCustomHeader()
                addSearchIfNeeded()
            }
            // If the channelList is not empty and can go to next page,
            // we will not place this channel in the list and let it be moved to the list after user scrolled down
            channelListItems.isEmpty() || !canLoadMore -> channelListItems.add(channelItem)
        }
    }

    /**
     * Only SINGLE channels are changed: their title and image are replaced in place on channelItem
     * with the peer's nickname and avatar. It throws when the peer id can't be parsed or the app
     * returns no user, so callers must catch.
     */
    internal suspend fun updateUserInfoIfRequired(channelItem: ChannelListItem.Channel) {
        val peerChannelId = channelItem.channel?.id ?: return
        val peerChannelType = channelItem.channel?.type ?: return
        val requireGlobalImProfile = TDSEnvironment.configProvider.useImGlobalProfile
        // Holds the current user's register id, which getPeerIdFromSingleTypeChannelId uses to
        // tell the peer apart in the channel id.
        val peerUserId = UserProfileRegistry.requireRegisterId()
        when (peerChannelType) {
            TDSChannelType.SINGLE -> {
                // partnerService - getPeerIdFromSingleTypeChannelId
                val userId = partnerService.getPeerIdFromSingleTypeChannelId(peerChannelId, peerUserId)
                    ?: error("Can't parse peerUserId from channel: $peerChannelId")
                // Without an app data source, the profile comes from the global IM profile, and
                // only when useImGlobalProfile is on. Otherwise the row is left unchanged.
                if (userDataSource == null) {
                    if (requireGlobalImProfile) {
                        val result = repository.getImGlobalProfile(userId)

                        channelItem.imageUrl = result.avatar
                        channelItem.title = result.nickname
                    }
                } else {
                    val userInfo = userDataSource.loadSuspendUserProfilesFromApp(listOf(userId)).let {
                        it.firstOrNull() as TDSImUser?
                            ?: error("Can't get userInfo")
                    }

                    channelItem.imageUrl = userInfo.avatarUrl
                    channelItem.title = userInfo.nickname
                }
            }
            else -> return
        }
    }

    /**
     * If a preload is in flight, refreshData returns at once. The preload's completion handler
     * then sees the changed filter and runs the refresh.
     */
    fun applyFilter(filter: TDSChannelListFilter) {
        _selectedFilter.value = filter
        refreshData()
    }

    fun clearChannelFetchError() {
        isChannelFetchingError = false
    }

    /**
     * Returns a new LiveData on each call. It stays unset when the user has no attributes or the
     * request fails.
     */
    fun fetchUserAttribute(): LiveData<List<TDSUserAttributes>?> {
        val response = MutableLiveData<List<TDSUserAttributes>?>()
        viewModelScope.launch {
            try {
                val result = ApiClient.getImUser(UserProfileRegistry.requireRegisterId())

                result.userAttributes?.let {
                    response.value = it
                }
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                onErrorOccurred?.invoke(e)
                tracker.logEvent(e)
            }
        }

        return response
    }

    fun onChannelUpdated(channel: TDSChannel) {
        val index =
            channelListItems.indexOfFirst { (it as? ChannelListItem.Channel)?.channel?.id == channel.id }
        // Only an existing row is replaced, with a copy holding the new channel. A snapshot is
        // posted even when no row matched.
        if (index >= 0) (channelListItems[index] as? ChannelListItem.Channel)?.let {
            channelListItems[index] = it.copy(channel = channel)
        }
        _channels.postValue(channelListItems.toList())
    }

    override fun onCleared() {
        // Pairs with setup. Resetting the flag releases the busy resource that functional tests
        // wait on.
        service.unregisterChannelListener(this)
        _isLoadingMore.value = false
    }

    /**
     * Only GROUP rows change, with memberTotal set to the new count. Other channel types are
     * ignored.
     */
    override fun onMemberCountChanged(channelId: String, memberCount: Long) {
        val (channelIndex, channelItem) = fetchChannelFromLocal(channelId) ?: return
        val currentChannelType = channelItem.channel?.type ?: TDSChannelType.UNKNOWN
        if (currentChannelType == TDSChannelType.GROUP) {
            // for group channel, won't use channel.members, use memberTotal only
            channelListItems[channelIndex] = channelItem.copy(channel = channelItem.channel?.copy(memberTotal = memberCount))
            _channels.postValue(channelListItems.toList())
        }
    }

    /**
     * Example: a memberTotal of null with difference 3 becomes 3, and 10 with difference -2
     * becomes 8.
     */
    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val (channelIndex, channelItem) = fetchChannelFromLocal(channelId) ?: return
        val currentChannelType = channelItem.channel?.type ?: TDSChannelType.UNKNOWN
        if (currentChannelType == TDSChannelType.GROUP) {
            // for group channel, won't use channel.members, use memberTotal only
            channelListItems[channelIndex] = channelItem.copy(
                channel = channelItem.channel?.copy(
                    memberTotal = (channelItem.channel?.memberTotal ?: 0) + difference
                )
            )
            _channels.postValue(channelListItems.toList())
        }
    }

    override fun onMemberKicked(channelId: String, userIds: List<String>) {
    }

    /**
     * Re-reads the channel from the repository, checks its type and the selected filter, refreshes
     * peer info, then moves the row to the top of the Channel rows. A new channel is inserted
     * there.
     */
    override fun onMessageReceived(channelId: String, message: TDSMessage) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            // Keep the list order unchanged while the partner service is mocked in functional tests
            return
        }
        val messageContent = message.content ?: return
        if (!messageContent.shouldDisplayInChannel()) {
            return
        }
        viewModelScope.launch launch@{
            try {
                val channelItem =
                    repository.getChannel(channelId) as ChannelListItem.Channel
                val channelType = config.listChannelTypeSet

                if (!channelType.contains(channelItem.channel?.type)) {
                    // Ignore messages from channels of types not listed
                    return@launch
                }

                if (channelItem.channel?.containsInFilter(_selectedFilter.value ?: TDSChannelListFilter.DEFAULT) != true) {
                    // Ignore messages from channels outside the selected filter
                    return@launch
                }

                updateUserInfoIfRequired(channelItem)

                val insertIndex =
                    channelListItems.indexOfFirst { (it as? ChannelListItem.Channel)?.channel?.id == channelId }

                // insertIndex is -1 for a channel not yet listed, which makes
                // rearrangeItemPosition only insert it.
                rearrangeItemPosition(insertIndex, channelItem)
                notifyDataSetChanged()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                tracker.logEvent(e)
            }
        }
    }

    /**
     * Returns the row's index together with the row, or null when no Channel row has that id.
     */
    private fun fetchChannelFromLocal(channelId: String): Pair<Int, ChannelListItem.Channel>? {
        val channelIndex =
            channelListItems.indexOfFirst { (it as? ChannelListItem.Channel)?.channel?.id == channelId }
        if (channelIndex < 0) {
            return null
        }
        val channelItem = channelListItems[channelIndex] as? ChannelListItem.Channel ?: return null
        return channelIndex to channelItem
    }

    override fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {
    }

    /**
     * Acts only on read receipts from the current user.
     */
    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            // Keep the list unchanged while the partner service is mocked in functional tests
            return
        }
        val registerId = UserProfileRegistry.currentRegisterId
        if (userId != registerId) return

        // update the UI
        val (channelIndex, channelItem) = fetchChannelFromLocal(channelId) ?: return
        // Under the UNREAD filter a channel that has been read no longer matches, so it is
        // removed. Under other filters its unread count is set to 0.
        if (_selectedFilter.value == TDSChannelListFilter.UNREAD) {
            removeFromListIfNeeded(channelItem)
        } else {
            channelListItems[channelIndex] =
                channelItem.copy(channel = channelItem.channel?.copy(unreadCount = 0))
        }
        _channels.postValue(channelListItems.toList())
    }

    /**
     * Re-reads the channel. It is removed when it no longer matches the filter; otherwise peer
     * info is refreshed and the row is placed by timestamp. Unlike onMessageReceived, a null
     * filter is passed through unchanged, and containsInFilter returns false for it.
     */
    override fun onSettingUpdated(channelId: String) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            // Keep the list unchanged while the partner service is mocked in functional tests
            return
        }

        viewModelScope.launch launch@{
            if (!isActive) return@launch

            try {
                val channelItem =
                    repository.getChannel(channelId) as ChannelListItem.Channel
                if (channelItem.channel?.containsInFilter(_selectedFilter.value) != true) {
                    removeFromListIfNeeded(channelItem)
                } else {
                    updateUserInfoIfRequired(channelItem)
                    // rearrange order of the channel
                    addToListIfNeeded(channelItem)
                }
                notifyDataSetChanged()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                tracker.logEvent(e)
            }
        }
    }

    /**
     * HIDDEN matches only isVisible == false, so a null visibility is not hidden. Every other
     * filter first requires isVisible == true. Example: a visible channel with unreadCount 0 fails
     * UNREAD but passes DEFAULT.
     */
    private fun TDSChannel.containsInFilter(filter: TDSChannelListFilter?): Boolean {
        if (filter == TDSChannelListFilter.HIDDEN) return isVisible == false
        return isVisible == true && when (filter) {
            TDSChannelListFilter.UNREAD -> (unreadCount ?: 0) != 0
            TDSChannelListFilter.HAS_MEMO -> !memo.isNullOrEmpty()
            TDSChannelListFilter.TAG_RED -> tags?.contains(TDSChannelTag.RED) == true
            TDSChannelListFilter.TAG_YELLOW -> tags?.contains(TDSChannelTag.YELLOW) == true
            TDSChannelListFilter.TAG_BLUE -> tags?.contains(TDSChannelTag.BLUE) == true
            TDSChannelListFilter.TAG_GREEN -> tags?.contains(TDSChannelTag.GREEN) == true
            TDSChannelListFilter.DEFAULT -> true
            else -> false
        }
    }

    fun preloadNextPage() {
        // The same flag guards preload and refresh, so at most one load runs at a time. A refresh
        // asked for during a preload is dropped, not queued, unless the filter changed meanwhile,
        // in which case a refresh runs once the preload ends.
        if (_isLoadingMore.value == true || !canLoadMore) return
        _isLoadingMore.value = true
        // The filter is captured now so that the completion handler can detect a change made
        // during the load.
        val preloadFilter = _selectedFilter.value
        viewModelScope.launch launch@{
            if (!isActive) return@launch
            loadChannels()
        }.invokeOnCompletion {
            _isLoadingMore.value = false
            // Runs after the flag is cleared, so the refresh passes its own guard.
            if (_selectedFilter.value != preloadFilter) refreshData()
        }
    }

    /**
     * Reloads from the first page. Like preloadNextPage, it is skipped while any load is running.
     */
    fun refreshData() {
        if (_isLoadingMore.value == true) return
        _isLoadingMore.value = true
        val activeJob = activeLoadMoreJob
        activeLoadMoreJob = viewModelScope.launch launch@{
            if (!isActive) return@launch

            // Await cancellation of loading more process
            activeJob?.cancelAndJoin()

            // The list is cleared and the cursor reset only after the previous refresh has
            // finished, so the two jobs never edit the list together.
            channelListItems.clear()
            lastMessageTimeOffset = null
            loadChannels()
        }.apply {
            invokeOnCompletion {
                _isLoadingMore.value = false
            }
        }
    }

    /**
     * Must be called for any listener callback above to arrive.
     */
    fun setup() {
        service.registerChannelListener(this)
    }
    /**
     * Sends the subscription change first. The list row is updated only if the call succeeds and
     * the channel is still listed.
     */
    fun putChannelMemberSubscription(channelListItem: ChannelListItem.Channel, subscribe: Boolean) {
        val channelId = channelListItem.channel?.id ?: return

        viewModelScope.launch {
            try {
                repository.putChannelMemberSubscription(channelId, subscribe)
                val channelIndex =
                    channelListItems.indexOfFirst { (it as? ChannelListItem.Channel)?.channel?.id == channelId }
                if (channelIndex < 0) {
                    return@launch
                }
                // The membership is read from the item passed in, not from the row currently in
                // the list.
                val oldMemberSubscriptionInfo = channelListItem.channel?.meInMembers ?: return@launch
                val newMemberSubscriptionInfo = oldMemberSubscriptionInfo.copy(subscription = subscribe)
                (channelListItems[channelIndex] as? ChannelListItem.Channel)?.let {
                    // members keeps only the current user's membership
                    channelListItems[channelIndex] = it.copy(
                        channel = it.channel?.copy(
                            members = listOf(newMemberSubscriptionInfo)
                        )
                    )
                }
                notifyDataSetChanged()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                onErrorOccurred?.invoke(e)
                tracker.logEvent(e)
            }
        }
    }

    /**
     * After the server call succeeds, the passed item's channel is replaced in place with a copy
     * carrying the new visibility, and then the list is republished.
     */
    fun setChannelVisibility(channelListItem: ChannelListItem.Channel, isVisible: Boolean) {
        val channelId = channelListItem.channel?.id ?: return

        viewModelScope.launch {
            try {
                repository.setChannelVisibility(channelId, isVisible)
                channelListItem.channel = channelListItem.channel?.copy(isVisible = isVisible)
                notifyDataSetChanged()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                onErrorOccurred?.invoke(e)
                tracker.logEvent(e)
            }
        }

    }

    companion object {
        /**
         * Used both as the log tag and as the busy resource group name in init.
         */
        private val TAG: String = ChannelListViewModel::class.java.simpleName
    }

    /**
     * Runs after the property initializers declared above it, so _isLoadingMore already exists
     * when it is registered. Registration happens only in functional tests.
     */
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoadingMore").busyOn(_isLoadingMore, true)
            }
        }
    }

    /**
     * Puts the Search row at index 0 when enabled. Because it runs after addOrRemoveCustomHeader
     * in loadChannels, a rebuilt list starts with Search and then Header. A disabled preference
     * does not remove an existing Search row.
     */
    private fun addSearchIfNeeded() {
        val hasSearchHeader = channelListItems.contains(ChannelListItem.Search)
        if (enableSearch && !hasSearchHeader) channelListItems.add(0, ChannelListItem.Search)
    }

    /**
     * Read from preferences on each access, so a change applies the next time the list is
     * rearranged.
     */
    private val enableSearch: Boolean get() = PreferenceUtils.enableSearch
}
