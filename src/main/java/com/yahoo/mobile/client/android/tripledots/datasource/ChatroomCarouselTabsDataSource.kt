/*
 * Loads chat channels 20 at a time and turns the ones that have a last message into channel tabs.
 * The first page can come from a saved carousel state instead of the repository. load clears the
 * accumulated items when it gets no token, then calls loadChannels, which records the raw page
 * size and the last timestamp in fields. load then derives canLoadMore and the next timestamp
 * token from those fields. syncState sends the accumulated items and paging fields to the saved
 * state's observer, and removeChannelTab prunes the items first.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelListRepository
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.model.containsLastMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState

internal class ChatroomCarouselTabsDataSource(
    private val channelTypeFilter: Set<TDSChannelType>,
    private val channelListFilter: TDSChannelListFilter,
    private val tabConfigFactory: TDSChannelTabConfigFactory,
    val landingChannelId: String? = null,
    private val initialState: ChatroomCarouselState? = null,
    userDataSource: TDSUserDataSource? = null
) : ChannelTabDataSource() {

    private val repository = ChannelListRepository(userDataSource)
    /**
     * Items kept across loads since the last first-page load, after loadChannels' filter but
     * before the tab filter, so channels with no last message stay here without becoming tabs.
     */
    private val loadedChannelItems = mutableListOf<ChannelListItem.Channel>()

    /**
     * Kept only so syncState can report the latest token.
     */
    private var nextPageToken: PageToken.ByTimestamp? = null
    private var canLoadMore = true
    /**
     * Set only by repository fetches, never when the page comes from initialState.
     */
    private var rawPageSize = 0
    private var rawPageLastTimestamp: Long? = null

    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        // A null token means starting from the newest channels.
        val lastMessageTime = (pageToken as PageToken.ByTimestamp?)?.timestamp
        if (lastMessageTime == null) {
            // Starting over drops earlier pages so a reload doesn't duplicate items.
            loadedChannelItems.clear()
            canLoadMore = true
        }

        val newChannelItems = loadChannels(lastMessageTime)

        loadedChannelItems.addAll(newChannelItems)

        // A channel becomes a tab only if it has a last message and a non-null id, with a config
        // built for that id.
        val tabs = newChannelItems
            .filter { channelItem -> channelItem.channel?.containsLastMessage() == true }
            .mapNotNull { channel ->
                channel.channel?.id?.let { channelId ->
                    val config = tabConfigFactory.create(channelId)
                    ChannelTab.create(config, channel)
                }
            }

        // The first page served from initialState keeps its saved flag. Otherwise a full fetched page of
        // 20 (counted before filtering) means more may exist, and 19 means the end.
        canLoadMore = if (lastMessageTime == null && initialState != null) {
            initialState.canLoadMore
        } else {
            rawPageSize == 20
        }

        // The last fetched channel's last-message timestamp, before filtering, becomes the
        // lastMessageTime of the next load.
        val nextPageTokenValue =
            rawPageLastTimestamp
                ?.let(PageToken::ByTimestamp)

        // An empty page, or a last channel without a timestamp, ends paging even after a full page
        // of 20 or a saved flag of true.
        if (nextPageTokenValue == null) {
            canLoadMore = false
        }

        nextPageToken = nextPageTokenValue

        return LoadChannelTabResult.Succeed(tabs, nextPageTokenValue)
    }

    /**
     * Runs without a network call when the first page can be taken from initialState.
     */
    suspend fun loadChannels(lastMessageTime: Long?): List<ChannelListItem.Channel> {
        if (lastMessageTime == null && initialState != null) {
            // Records where the saved page ended so the next load continues after it.
            rawPageLastTimestamp = initialState.channelItems.lastOrNull()?.channel?.lastMessageTimestamp?.toLong()
            return initialState.channelItems
        }

        val result = repository
            .getChannels(
                channelTypeSet = channelTypeFilter,
                filter = channelListFilter,
                lastMessageTime = lastMessageTime,
                count = 20
            )
        // For example, 20 fetched with 3 dropped below still counts as 20, so paging goes on.
        rawPageSize = result.size
        rawPageLastTimestamp = result.lastOrNull()?.channel?.lastMessageTimestamp?.toLong()
        // Broadcast channels are kept only when they already have a last message
        return result
            .filter { channelItem ->
                when {
                    // Items with no channel are dropped.
                    channelItem.channel == null -> false
                    channelItem.channel?.type == TDSChannelType.BROADCAST -> channelItem.channel?.containsLastMessage() == true
                    else -> true
                }
            }
    }

    /**
     * Updates only the accumulated items that syncState reports; tabs already returned and the
     * paging fields stay as they are.
     */
    fun removeChannelTab(channelId: String) {
        loadedChannelItems.removeAll { channelItem ->
            (channelItem.channel?.id == channelId)
        }
    }

    fun syncState(landingChannelId: String) {
        // Does nothing without initialState or its observer. It passes the live mutable list, not
        // a copy, so later loads or removals show through.
        initialState?.observer?.onChanged(
            State(
                channelItems = loadedChannelItems,
                landingChannelId = landingChannelId,
                nextPageToken = nextPageToken,
                canLoadMore = canLoadMore
            )
        )
    }

    fun interface Observer {

        fun onChanged(state: State)
    }

    /**
     * Paging snapshot published by syncState.
     */
    class State(
        val channelItems: List<ChannelListItem.Channel>,
        val landingChannelId: String,
        val nextPageToken: PageToken.ByTimestamp?,
        val canLoadMore: Boolean,
    )
}
