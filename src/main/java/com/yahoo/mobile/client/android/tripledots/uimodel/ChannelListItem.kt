package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * A row of the channel list: a channel, the chatroom carousel, the app's custom header, or the
 * search bar.
 */
sealed class ChannelListItem {

    /**
     * A channel, with the title, avatar and online state shown for it (for a single channel,
     * those of the peer).
     */
    data class Channel(
        var channel: TDSChannel?,
        var title: String? = null,
        var imageUrl: String? = null,
        var isOnline: Boolean = false
    ) : ChannelListItem()

    data class Carousel(val title: String) : ChannelListItem()

    object CustomHeader : ChannelListItem()

    object Search : ChannelListItem()
}
