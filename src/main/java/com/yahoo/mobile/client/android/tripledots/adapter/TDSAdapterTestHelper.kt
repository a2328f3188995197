/*
 * Lets tests inspect whatever adapter a RecyclerView currently holds. Each count or lookup method
 * reads the list through a private property that casts the adapter to one concrete adapter type.
 * Such a method therefore works only while the view holds that adapter; otherwise the cast throws.
 * A RecyclerView with no adapter fails in requireAdapter.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

@VisibleForTesting
class TDSAdapterTestHelper(private val recyclerView: RecyclerView) {

    val itemCount: Int
        get() = requireAdapter().itemCount

    fun countAnnouncements(): Int {
        return announcements.count { it.id != "footer" }
    }

    fun countCarouselItems(): Int {
        return carouselItems.count { it is CarouselItem.Channel }
    }

    fun countChannelItems(): Int {
        return channelItems.count { it is ChannelListItem.Channel }
    }

    fun countFooterBubbles(): Int {
        // A bubble that carries an addMessageSpec is counted as a footer, whatever its message is.
        return messageBubbles.count { it.addMessageSpec != null }
    }

    fun countMessageBubbles(type: TDSMessageType): Int {
        // The comparison is against type.value, so a bubble with no message never matches any
        // type.
        return messageBubbles.count { it.message?.type == type.value }
    }

    fun countRepliedMessageBubbles(type: TDSMessageType): Int {
        return messageBubbles.count { it.message?.type == type.value && it.message?.replyMsgId != null }
    }

    fun dumpViewHolders() {
        println("[dumpViewHolders]:")
        // Only positions that currently have a laid-out holder resolve; every other position
        // prints as null.
        for (pos in 0 until itemCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(pos)
            if (holder == null) {
                println("[$pos] null")
            } else {
                println("[$pos] ${holder::class.java.name}")
            }
        }
    }

    fun getCarouselItemSubject(position: Int): String {
        // position counts only Channel items, skipping other carousel entries. A missing subject
        // yields an empty string, and a position past the last channel throws.
        return carouselItems
            .filterIsInstance<CarouselItem.Channel>()
            .get(position)
            .channel
            .subject ?: ""
    }

    fun getChannelTabName(position: Int): String {
        return channelTabs[position].tabName ?: ""
    }

    // private:

    private val announcements: List<Announcement>
        get() = (requireAdapter() as AnnouncementAdapter).currentList

    private val carouselItems: List<CarouselItem>
        get() = (requireAdapter() as ChatroomCarouselAdapter).currentList

    private val channelItems: List<ChannelListItem>
        get() = (requireAdapter() as ChannelListAdapter).currentList

    private val channelTabs: List<ChannelTab>
        get() = requireAdapter() as ChannelTabAdapter

    private val messageBubbles: List<MessageBubble>
        get() = (requireAdapter() as MessageBubbleListAdapter).currentList

    /**
     * The unchecked cast gives every accessor one shared return type; each property getter then
     * casts again to its own adapter class.
     */
    private fun requireAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Suppress("UNCHECKED_CAST")
        return (recyclerView.adapter ?: error("adapter is null")) as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }
}
