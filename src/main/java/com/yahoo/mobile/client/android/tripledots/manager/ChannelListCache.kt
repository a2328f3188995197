/*
 * Keeps an ordered, thread-safe list of channel items that can be looked up, moved to the front or
 * replaced by the id of each item's inner channel. Because it extends CopyOnWriteArrayList, every
 * change copies the backing array and iterating readers see a fixed snapshot. Items whose inner
 * channel is null never match an id.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import java.util.concurrent.CopyOnWriteArrayList

internal class ChannelListCache(channels: MutableList<ChannelListItem.Channel> = mutableListOf()) :
    CopyOnWriteArrayList<ChannelListItem.Channel>() {

    init {
        addAll(channels)
    }

    /**
     * Returns the position of the first item whose channel id equals channelId, or -1 when none
     * does.
     */
    fun findIndex(channelId: String): Int {
        return this.indexOfFirst { it.channel?.id == channelId }
    }

    fun getChannelOrNull(channelId: String): ChannelListItem.Channel? {
        return this.find { it.channel?.id == channelId }
    }

    override fun indexOf(element: ChannelListItem.Channel): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ChannelListItem.Channel): Int {
        return super.lastIndexOf(element)
    }

    /**
     * The channel is inserted at index 0 even when no item with its id exists, so this also adds
     * new channels; for example [A, B, C] with B moved becomes [B, A, C].
     */
    fun moveToFirst(channel: ChannelListItem.Channel) {
        val id = channel.channel?.id ?: return
        findIndex(id)
            .takeIf { it != -1 }
            ?.let {
                removeAt(it)
            }
        add(0, channel)
    }

    override fun removeAt(index: Int) = super.removeAt(index)

    /**
     * Does nothing when no item has the same id; unlike moveToFirst it never adds.
     */
    fun replace(newChannel: ChannelListItem.Channel) {
        val id = newChannel.channel?.id ?: return
        findIndex(id)
            .takeIf { it != -1 }
            ?.let {
                set(it, newChannel)
            }
    }

    fun replaceAll(newChannels: MutableList<ChannelListItem.Channel>) {
        // Clearing and adding are two separate writes, so a reader between them sees an empty
        // list.
        clear()
        addAll(newChannels)
    }
}
