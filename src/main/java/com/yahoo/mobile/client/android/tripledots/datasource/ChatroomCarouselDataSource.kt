/*
 * Feeds a chatroom carousel by paging channels from ChannelListRepository into a ChannelListCache.
 * When channel paging ends, it appends recommended items from the configured recommend data
 * source. After each change it rebuilds a flat CarouselItem list (optional header, then channels,
 * then recommendations) and hands it to the listener. Live channel callbacks from the core service
 * become ChannelEvent objects that a single actor processes one at a time, so their cache updates
 * never interleave. setup must run first to register the lifecycle, channel and config observers;
 * ON_DESTROY cancels the whole coroutine scope, after which the instance cannot load again.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelListRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.manager.ChannelListCache
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.containsLastMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState
import com.yahoo.mobile.client.android.tripledots.utils.exhaustive

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Data source for Carousel related functionality
 */
internal class ChatroomCarouselDataSource(
    private val carouselConfig: TDSChatroomCarouselConfig,
    private var errorHandler: TDSErrorHandler?,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The core service is fetched once at construction; it registers and unregisters
     * channelListener, and its partnerService resolves peer ids for single channels.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService
    private val repository = ChannelListRepository(carouselConfig.userDataSource)

    /**
     * Ordered channel items shown in the carousel: refreshData clears it, paging appends to it,
     * channel events reorder or replace entries, and exportState passes out this same object.
     */
    private val channelListCache = ChannelListCache()
    /**
     * Appended after the channels on every rebuild and not cleared by refreshData, so once it
     * holds items, later end-of-paging loads skip the recommend request.
     */
    private val cachedRecommendedItems = mutableListOf<CarouselItem>()
    private var channelListFilter = TDSChannelListFilter.DEFAULT
    /**
     * canLoadMore gates all paging through preloadNextPage, while canLoadMoreChannels only ends
     * the channel phase; refreshData resets both to true.
     */
    private var canLoadMore = true
    private var canLoadMoreChannels = true
    private var isLoadingMore = false
    /**
     * Paging cursor: the last-message timestamp of the previous page's final item, where null
     * requests the first page.
     */
    private var lastMessageTimeOffset: Long? = null
    private var loadMoreJob: Job? = null
    private var listener: ChatroomCarouselDataSourceListener? = null
    /**
     * Both flags are true while a load is in flight; they are read only by the functional-test
     * busy-resource registration below.
     */
    private val isChannelLoading = MutableLiveData<Boolean>()
    private val isRecommendedChannelLoading = MutableLiveData<Boolean>()

    init {
        // Register loading states as busy resources for functional tests
        if (Constants.isFunctionalTest()) {
            // Tests wait on these flags, so every path that sets them true must also set them back
            // to false.
            BusyResourceConfig.configBusyResource(TAG) {
                register("isChannelLoading").busyOn(isChannelLoading, true)
                register("isRecommendedChannelLoading").busyOn(isRecommendedChannelLoading, true)
            }
        }
    }

    /**
     * Each event carries only a channel id and works directly on the data source's private cache;
     * the actor's serial loop is what makes these mutations safe to run without locks.
     */
    sealed class ChannelEvent() {
        abstract suspend fun process(dataSource: ChatroomCarouselDataSource)

        /**
         * When a new message is received
         */
        class OnMessageReceived(private val channelId: String): ChannelEvent() {
            // Fetches a fresh copy of the channel, refreshes the peer profile for single chats,
            // moves it to the front and rebuilds. Errors are only logged, so one bad event does
            // not end the actor loop.
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                try {
                    val channelTypeSet = dataSource.channelTypeSet
                    val cache = dataSource.channelListCache
                    val channelItem = dataSource.repository.getChannel(channelId)
                    // Channels with a null type, or a type outside the configured channelTypeSet,
                    // are dropped even if new messages arrive for them.
                    if (channelItem.channel?.type != null &&
                        channelTypeSet.contains(channelItem.channel!!.type)) {
                        dataSource.updateUserInfoIfRequired(channelItem)
                        cache.moveToFirst(channelItem)
                        dataSource.rebuildCarouselItemsFromCache()
                    }
                } catch (t: Throwable) {
                    TDSLog.e(TAG, "${t.getStackTraceString()}")
                }
            }
        }

        /**
         * When a channel's read info is updated
         */
        class OnReadInfoUpdated(private val channelId: String): ChannelEvent() {
            /**
             * No network call: only a channel already in the cache is updated, by copying it with
             * unreadCount 0; ids not in the cache are ignored.
             */
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                val cachedChannelItem =
                    dataSource.channelListCache.getChannelOrNull(channelId)
                val channel = cachedChannelItem?.channel
                if (channel != null) {
                    cachedChannelItem.channel = channel.copy(unreadCount = 0)
                    dataSource.rebuildCarouselItemsFromCache()
                }
            }
        }

        /**
         * When a channel's setting is updated
         */
        class OnSettingUpdated(private val channelId: String): ChannelEvent() {
            /**
             * Unlike OnMessageReceived, there is no type filter and no reordering: the refetched
             * item replaces the cached one where it stands.
             */
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                try {
                    val cache = dataSource.channelListCache
                    val channelItem = dataSource.repository.getChannel(channelId)
                    dataSource.updateUserInfoIfRequired(channelItem)
                    cache.replace(channelItem)
                    dataSource.rebuildCarouselItemsFromCache()
                } catch (t: Throwable) {
                    TDSLog.e(TAG, "${t.getStackTraceString()}")
                }
            }
        }
    }

    /**
     * Built at construction inside coroutineScope, so it stops consuming when that scope is
     * cancelled on destroy.
     */
    @ObsoleteCoroutinesApi
    private val eventActor = coroutineScope.createEventActor(this)

    @ObsoleteCoroutinesApi
    private fun CoroutineScope.createEventActor(dataSource: ChatroomCarouselDataSource) = actor<ChannelEvent> {
        for (event in channel) {
            when (event) {
                is ChannelEvent.OnMessageReceived -> event.process(dataSource)
                is ChannelEvent.OnReadInfoUpdated -> event.process(dataSource)
                is ChannelEvent.OnSettingUpdated -> event.process(dataSource)
            }.exhaustive
        }
    }

    /**
     * Turns core-service callbacks into actor events; sending can suspend, so each send runs in
     * its own launched coroutine.
     */
    @ObsoleteCoroutinesApi
    private val channelListener = object: TDSChannelListener {
        override fun onMessageReceived(channelId: String, message: TDSMessage) {
            // In functional tests with a mock partner dispatcher, all live updates are skipped so
            // mocked data stays fixed.
            if (Constants.isFunctionalTest() &&
                TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                // Skip for mock
                return
            }
            // Messages with no content, or content not meant for display in the channel, do not
            // reorder the carousel.
            val content = message.content ?: return
            if (content.shouldDisplayInChannel()) {
                coroutineScope.launch {
                    eventActor.send(ChannelEvent.OnMessageReceived(channelId))
                }
            }
        }

        override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
            if (Constants.isFunctionalTest() &&
                TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                // Skip for mock
                return
            }
            // Only the current user's own read receipt clears the unread badge; another member
            // reading the channel does not.
            if (userId != UserProfileRegistry.currentRegisterId) {
                return
            }
            coroutineScope.launch {
                eventActor.send(ChannelEvent.OnReadInfoUpdated(channelId))
            }
        }

        override fun onSettingUpdated(channelId: String) {
            if (Constants.isFunctionalTest() &&
                TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                // Skip for mock
                return
            }
            coroutineScope.launch {
                eventActor.send(ChannelEvent.OnSettingUpdated(channelId))
            }
        }

        // Recall and membership changes do not affect carousel items.
        override fun onMessageRecalled(
            channelId: String,
            recallMessageId: String,
            recallStatus: TDSMessage.RecallStatus?
        ) {
            return // ignore
        }
        override fun onMemberCountChanged(channelId: String, memberCount: Long) {
            return // ignore
        }
        override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
            return // ignore
        }
        override fun onMemberKicked(channelId: String, userIds: List<String>) {
            return // ignore
        }
    }

    /**
     * On ON_DESTROY it drops the listener and error handler and cancels the scope, ending the
     * actor and any load jobs; later launches in that scope never run.
     */
    @ObsoleteCoroutinesApi
    private val lifecycleObserver = object: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyView() {
            listener = null
            errorHandler = null
            coroutineScope.cancel()
            service.unregisterChannelListener(channelListener)
        }
    }

    /**
     * Set up the data source.
     *
     * @param lifecycleOwner The lifecycle owner of the data source user
     */
    @ObsoleteCoroutinesApi
    fun setup(lifecycleOwner: LifecycleOwner) {
        // Observers are attached before the config snapshot so the destroy path always unregisters
        // channelListener.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        service.registerChannelListener(channelListener)

        // Snapshot the current provider so that onPropertyChanged only cancels jobs when a
        // different provider is emitted.
        currentConfigProvider = PropertyRegistry.getCurrentConfigProvider()
        PropertyRegistry.observeProperty(lifecycleOwner, onPropertyChanged)
    }

    fun setListener(listener: ChatroomCarouselDataSourceListener) {
        this.listener = listener
    }

    /**
     * Hands out the live cache object together with the channel paging flag, so a tab can later
     * restore this carousel through syncState.
     */
    fun exportState(observer: ChatroomCarouselTabsDataSource.Observer) =
        ChatroomCarouselState(
            channelListCache = channelListCache,
            canLoadMoreChannels = canLoadMoreChannels,
            observer = observer
        )

    /**
     * Restores from a saved state under the current filter, without a channel network request for
     * that first page.
     */
    fun syncState(state: ChatroomCarouselTabsDataSource.State) {
        refreshData(channelListFilter, state)
    }

    /**
     * Cancels both the pending page load and the previous refresh, then launches a job that resets
     * paging and loads again from the first page or from state.
     */
    fun refreshData(
        filter: TDSChannelListFilter,
        state: ChatroomCarouselTabsDataSource.State? = null
    ) {
        // Cancel current job
        activeJob?.cancel()
        loadMoreJob?.cancel()
        // Launch new one
        activeJob = coroutineScope.launch {
            // A later refreshData may cancel this job before it runs; returning here stops a stale
            // reset from clearing a newer load's cache.
            if (!isActive) {
                return@launch
            }
            // Example: a filter change clears a 40-item cache and a cursor, and the next
            // loadChannels requests 20 channels from the newest.
            this@ChatroomCarouselDataSource.channelListFilter = filter
            canLoadMore = true
            canLoadMoreChannels = true
            channelListCache.clear()
            lastMessageTimeOffset = null
            this@ChatroomCarouselDataSource.loadChannels(state)
        }
    }

    /**
     * Calls made while a page is loading, or after paging has ended, are ignored.
     */
    fun preloadNextPage() {
        // Ignores calls while a page is loading or after paging has ended. isLoadingMore is reset
        // when the page-load job completes.
        if (isLoadingMore || !canLoadMore) {
            return
        }
        isLoadingMore = true
        loadMoreJob = coroutineScope.launch {
            if (!isActive) {
                return@launch
            }
            // Without a state, this loads the next channel page or, after the channel phase ends,
            // the recommendations.
            loadChannels()
        }.apply { invokeOnCompletion { isLoadingMore = false } }
    }

    /**
     * When config changed, cancel the running load jobs.
     */
    private val onPropertyChanged = Observer<ConfigProvider?> {
        // A changed provider can make in-flight results stale, so both jobs are cancelled; a
        // repeated emission of the same provider leaves them running.
        if (currentConfigProvider != it) {
            // When current configuration changed, [loadChannels] might be loading,
            // clear all jobs.
            activeJob?.cancel()
            loadMoreJob?.cancel()
        }
        currentConfigProvider = it
    }

    private var currentConfigProvider: ConfigProvider? = null

    private var activeJob: Job? = null

    /**
     * Runs in three phases across calls. Example: a 20-item page leaves canLoadMoreChannels true;
     * a 13-item page sets it false; the next call fetches recommendations and sets canLoadMore
     * false, after which preloadNextPage does nothing.
     */
    private suspend fun loadChannels(
        state: ChatroomCarouselTabsDataSource.State? = null
    ) {
        try {
            isChannelLoading.value = true
            when {
                // A supplied state takes priority and replaces the cache, cursor and channel flag
                // with the saved values.
                state != null || canLoadMoreChannels -> {
                    if (state != null) {
                        channelListCache.replaceAll(state.channelItems.toMutableList())
                        lastMessageTimeOffset = state.nextPageToken?.timestamp
                        canLoadMoreChannels = state.canLoadMore
                    } else {
                        val channelItems = repository.getChannels(
                            channelTypeSet = channelTypeSet,
                            filter = channelListFilter,
                            lastMessageTime = lastMessageTimeOffset,
                            count = PAGE_SIZE
                        )
                        // Only a full page suggests more exist; if exactly 20 channels exist, one
                        // extra request returns an empty page.
                        canLoadMoreChannels = channelItems.size == PAGE_SIZE
                        // The cursor comes from the unfiltered page, so broadcast channels dropped
                        // below still move paging forward.
                        lastMessageTimeOffset = channelItems.lastOrNull()?.channel?.lastMessageTimestamp
                        channelListCache.addAll(filterBroadcastChannelWithoutMessage(channelItems))
                    }
                }
                // Recommendations are already cached, so paging ends without a request.
                cachedRecommendedItems.isNotEmpty() -> canLoadMore = false
                else -> {
                    val recommendedItems = loadRecommendedItems(carouselConfig.recommendDataSource)
                    canLoadMore = false
                    cachedRecommendedItems.addAll(recommendedItems)
                }
            }
            rebuildCarouselItemsFromCache()
        } catch (t: Throwable) {
            // Any failure, including cancellation, stops paging and clears the cursor until
            // refreshData resets it; cancellations are not reported to the error handler.
            canLoadMore = false
            lastMessageTimeOffset = null
            if (t !is CancellationException) {
                errorHandler?.onError(t)
                TDSLog.e(TAG, "Load more channels failed ${t.getStackTraceString()}")
            }
            // In functional tests the header is still published after a failure, so tests see it
            // without channel data.
            if (Constants.isFunctionalTest() &&
                carouselConfig.isShowHeader && channelListFilter == TDSChannelListFilter.DEFAULT) {
                listener?.onItemsUpdated(listOf(
                    CarouselItem.Header(string(R.string.tds_carousel_header_title)))
                )
            }
        } finally {
            // Cleared here as well as in preloadNextPage's completion handler, so the flag resets
            // when loading ends by any path.
            isLoadingMore = false
            isChannelLoading.value = false
        }
    }

    /**
     * Drop broadcast channels without a last message and items without a channel.
     */
    private fun filterBroadcastChannelWithoutMessage(channels: List<ChannelListItem.Channel>) =
        channels.filter{ channelItem ->
            val channel = channelItem.channel ?: return@filter false
            // Broadcast channels are kept only if they carry a last message; all other types are
            // kept.
            when (channel.type) {
                TDSChannelType.BROADCAST -> channel.containsLastMessage()
                else -> true
            }
        }

    /**
     * Read from the config on every access rather than stored.
     */
    private val channelTypeSet
        get() = carouselConfig.channelTypeSet

    /**
     * Rebuild [CarouselItem] list based on data from cache.
     */
    private suspend fun rebuildCarouselItemsFromCache() {
        val items = mutableListOf<CarouselItem>()
        // The header appears only under the default filter.
        if (carouselConfig.isShowHeader && channelListFilter == TDSChannelListFilter.DEFAULT) {
            items.add(
                CarouselItem.Header(name = string(R.string.tds_carousel_header_title))
            )
        }

        // Items without a channel are dropped, and each conversion may fetch a lottery, so a
        // rebuild can make one network call per cached channel whose last message has an event id.
        items += channelListCache.mapNotNull{ it.toCarouselItemOrNull() }
        // Recommendations always follow every channel, even while more channel pages remain.
        items += cachedRecommendedItems

        // After destroy the listener is null, so the rebuilt list is discarded.
        listener?.onItemsUpdated(items)
    }

    /**
     * Load recommended items in coroutine scope
     */
    private suspend fun loadRecommendedItems(
        recommendDataSource: TDSChatroomCarouselRecommendDataSource
    ): List<CarouselItem> =
        suspendCancellableCoroutine { continuation ->
            isRecommendedChannelLoading.value = true
            // Converts the callback into a suspend result: a failure goes to the error handler but
            // resumes with an empty list, so loadChannels still ends paging normally.
            recommendDataSource.loadRecommendedItems(object: TDSCallback<List<TDSRecommendedChannel>> {
                override fun onFailure(throwable: Throwable) {
                    errorHandler?.onError(throwable)
                    continuation.resume(emptyList())
                    isRecommendedChannelLoading.value = false
                }

                override fun onSuccess(response: List<TDSRecommendedChannel>) {
                    // An empty response leaves cachedRecommendedItems empty, so a later end of
                    // paging after refreshData requests recommendations again.
                    if (response.isNotEmpty()) {
                        val items = response.map { CarouselItem.Recommendation(it) }
                        continuation.resume(items)
                    } else {
                        continuation.resume(emptyList())
                    }
                    isRecommendedChannelLoading.value = false
                }
            })
        }

    /**
     * Convert [ChannelListItem.Channel] to nullable [CarouselItem.Channel]
     * Lottery data might be missing for a null event id or a failed api call
     */
    private suspend fun ChannelListItem.Channel.toCarouselItemOrNull(): CarouselItem.Channel? {
        // Items without a channel yield null and are left out of the carousel.
        val channel = channel ?: return null
        // The lottery is looked up only when the channel's last message carries an event with an
        // id.
        val lotteryEventId = channel.lastMessage?.event?.id
        var lottery: TDSLottery? = null

        try {
            if (lotteryEventId != null) {
                lottery = repository.getLottery(lotteryEventId)
            }
        } catch (t: Throwable) {
            if (t !is CancellationException) {
                TDSLog.e(TAG, "fail to call toCarouselItemOrNull(): ${t.getStackTraceString()}")
                errorHandler?.onError(t)
            }
        }
        // A missing title or image URL becomes an empty string.
        return CarouselItem.Channel(
            channel = channel,
            title = title ?: "",
            avatarUrl = imageUrl ?: "",
            lottery = lottery
        )
    }

    /**
     * Update [UserInfo] for single type [TDSChannelType] if required.
     */
    private suspend fun updateUserInfoIfRequired(channelItem: ChannelListItem.Channel) {
        // A missing channel, id or type skips the update without error.
        val channel = channelItem.channel ?: return
        val channelId = channel.id ?: return
        val type = channel.type ?: return
        // Update chat partner's user info if it is necessary
        if (type == TDSChannelType.SINGLE &&
            TDSEnvironment.configProvider.useImGlobalProfile) {
            val currentUserId = UserProfileRegistry.requireRegisterId()
            // An unparseable id throws here; event handlers catch and log it, so the item is
            // neither moved nor replaced.
            val peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(channelId, currentUserId) ?:
                    throw IllegalStateException("Can't parse peerUserId from channel: $channelId")
            val userInfo = repository.getImGlobalProfile(peerUserId)
            // Overwrites fields on the item passed in, which the event handlers then place in the
            // cache.
            channelItem.imageUrl = userInfo.avatar
            channelItem.title = userInfo.nickname
        }
    }

    companion object {
        private const val TAG = "ChatroomCarouselDataSource"
    }

}

/**
 * Used as both the request size and the full-page test that decides whether more channel pages may
 * exist.
 */
private const val PAGE_SIZE = 20

/**
 * Listener for carousel item updates of [ChatroomCarouselDataSource]
 */
interface ChatroomCarouselDataSourceListener {

    /**
     * Called when carousel items are updated
     *
     * @param items The updated carousel items
     */
    fun onItemsUpdated(items: List<CarouselItem>)
}
