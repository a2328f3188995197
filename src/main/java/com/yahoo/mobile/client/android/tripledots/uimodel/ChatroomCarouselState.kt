package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.ChatroomCarouselTabsDataSource
import com.yahoo.mobile.client.android.tripledots.manager.ChannelListCache

/**
 * What the chatroom carousel had loaded when a channel was opened from it: the channel pager starts from
 * these channels instead of loading them again, and reports its own state back to [observer].
 */
class ChatroomCarouselState internal constructor(
    internal val channelListCache: ChannelListCache,
    val canLoadMoreChannels: Boolean,
    val observer: ChatroomCarouselTabsDataSource.Observer
) {
    internal val channelItems: List<ChannelListItem.Channel>
        get() = channelListCache.toList()

    val canLoadMore: Boolean
        get() = canLoadMoreChannels
}
