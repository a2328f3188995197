package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel.LoadMoreDirection
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

/**
 * Lays out a channel's bubbles: a loaded page goes before (previous page) or after (next page) the bubbles
 * shown, the attached bubble stays last, and every bubble gets its session position, date and timestamp
 * again. It also keeps which of my bubbles carries the read mark and where my last read message is.
 */
internal class MessageBubblesTransformer(
    private val spec: TDSChannelTabUiSpec,
    attachedMessageContent: TDSMessageContent?
) {
    var attachedMessageBubble: MessageBubble? =
        attachedMessageContent?.let { MessageBubble(it.createMessage(), MessageBubble.SendingStatus.ATTACHED) }
        private set

    var readMarkBubble: MessageBubble? = null
        private set

    private var bubbles: List<MessageBubble> = emptyList()
    private var lastReadTimestamp: Long? = null

    fun transform(
        channel: TDSChannel?,
        pagination: MessagePagination,
        currentBubbles: List<MessageBubble>,
        loadedBubbles: List<MessageBubble>,
        direction: LoadMoreDirection
    ): List<MessageBubble> {
        lastReadTimestamp = channel?.lastReadTimestamp
        val shown = currentBubbles.filter { it !== attachedMessageBubble }
        val merged = when (direction) {
            LoadMoreDirection.PrevPage -> loadedBubbles + shown
            LoadMoreDirection.NextPage -> shown + loadedBubbles
            LoadMoreDirection.BiDirection -> loadedBubbles
        }.distinctBy { it.message?.messageId ?: it }
        val attached = attachedMessageBubble
        // The attached bubble shows only once the newest page is in.
        bubbles = if (attached != null && !pagination.canLoadNextPage()) merged + attached else merged
        bubbles.forEach { it.timestampDisplayMode = spec.timestampDisplayMode }
        setupSessionPositions(channel?.type ?: TDSChannelType.UNKNOWN, bubbles)
        return bubbles
    }

    /**
     * Sets the session positions again after [bubble] was added to [bubbles].
     */
    fun setupSessionPosition(channel: TDSChannel?, bubbles: List<MessageBubble>, bubble: MessageBubble) {
        this.bubbles = bubbles
        if (bubble in bubbles) {
            setupSessionPositions(channel?.type ?: TDSChannelType.UNKNOWN, bubbles)
        }
    }

    private fun setupSessionPositions(channelType: TDSChannelType, bubbles: List<MessageBubble>) {
        var shownTimestamp: Long? = null
        bubbles.forEachIndexed { index, bubble ->
            shownTimestamp = bubble.setupSessionPosition(
                bubbles.getOrNull(index - 1),
                bubbles.getOrNull(index + 1),
                channelType,
                shownTimestamp
            )
        }
    }

    fun clearAttachedMessage() {
        bubbles = bubbles.filter { it !== attachedMessageBubble }
        attachedMessageBubble = null
    }

    /**
     * The newest of my bubbles that the other members have read carries the read mark.
     */
    fun markMyMessageAsRead(channelCache: ChannelCache, bubbles: List<MessageBubble>) {
        val myUserId = UserProfileRegistry.currentRegisterId ?: return
        val newest = channelCache.findReadBubbles(myUserId, bubbles).maxByOrNull { it.message?.sendTime ?: 0L } ?: return
        readMarkBubble?.displayReadMark = false
        newest.displayReadMark = true
        readMarkBubble = newest
    }

    /**
     * The index of the last bubble that I had read when the channel was loaded; null when there is none.
     */
    fun getLastReadBubbleIndexOrNull(): Int? {
        val lastRead = lastReadTimestamp ?: return null
        return bubbles.indexOfLast { (it.message?.sendTime ?: Long.MAX_VALUE) <= lastRead }.takeIf { it >= 0 }
    }
}
