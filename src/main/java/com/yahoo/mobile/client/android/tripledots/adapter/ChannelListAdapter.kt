/*
 * Feeds a RecyclerView with a mixed channel list made of a search row, a custom header, channel
 * rows and a chatroom carousel, and diffs each submitted list with the callback below. Each item
 * maps to a view type. onCreateViewHolder builds the matching holder and applies the shared
 * configuration, then onBindViewHolder binds it. The carousel view must be supplied, through the
 * constructor or setCarouselView, before any carousel row binds.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyCarouselUpdatePayload
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.holder.ChannelCarouselViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelCustomHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelItemViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChannelListSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

/**
 * delegate goes to the custom-header and channel holders and config to the search holder, while
 * carouselView may start null and be set later.
 */
class ChannelListAdapter(
        private val delegate: TDSChannelListDelegate,
        private val config: ChannelListFragmentConfig,
        private var carouselView: TDSChatroomCarouselView? = null
) : ListAdapterCompat<ChannelListItem>(diffCallBack), ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        private const val VIEW_TYPE_SEARCH = 1
        private const val VIEW_TYPE_CUSTOM_HEADER = 2
        private const val VIEW_TYPE_CHANNEL_ITEM = 3
        private const val VIEW_TYPE_CHANNEL_CAROUSEL = 4

        private val diffCallBack = object : DiffUtil.ItemCallback<ChannelListItem>() {
            // Only channels carry an identity, matched by id. For any two non-channel rows both
            // casts give null, so a search row, header or carousel counts as the same item as any
            // other non-channel row.
            override fun areItemsTheSame(oldItem: ChannelListItem, newItem: ChannelListItem): Boolean =
                    (oldItem as? ChannelListItem.Channel)?.channel?.id == (newItem as? ChannelListItem.Channel)?.channel?.id

            // Two carousels are compared by their own equality; other non-channel items always
            // compare equal here, whatever their type.
            override fun areContentsTheSame(oldItem: ChannelListItem, newItem: ChannelListItem): Boolean =
                    if (oldItem is ChannelListItem.Carousel && newItem is ChannelListItem.Carousel) oldItem == newItem
                    else (oldItem as? ChannelListItem.Channel) == (newItem as? ChannelListItem.Channel)

            // A changed carousel yields NotifyCarouselUpdatePayload, so the update reaches the
            // carousel row as a payload. Every other pair gets the default null payload, which
            // means a full rebind.
            override fun getChangePayload(oldItem: ChannelListItem, newItem: ChannelListItem): Any? =
                    when {
                        oldItem is ChannelListItem.Carousel && newItem is ChannelListItem.Carousel -> {
                            NotifyCarouselUpdatePayload
                        }
                        else -> super.getChangePayload(oldItem, newItem)
                    }
        }
    }

    override fun getItemCount(): Int = currentList.size

    override fun getItemViewType(position: Int): Int {
        // The else branch throws for any ChannelListItem subtype beyond these four, so a new
        // subtype needs a view type here and a holder in onCreateViewHolder.
        return when (val item = getItem(position)) {
            is ChannelListItem.Search -> VIEW_TYPE_SEARCH
            is ChannelListItem.CustomHeader -> VIEW_TYPE_CUSTOM_HEADER
            is ChannelListItem.Channel -> VIEW_TYPE_CHANNEL_ITEM
            is ChannelListItem.Carousel -> VIEW_TYPE_CHANNEL_CAROUSEL
            else -> throw IllegalStateException("unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The shared setData binding runs for every holder before the type-specific bind. The
        // casts below rely on each holder having been built for this item's view type.
        setData(holder, position, item)
        when (holder) {
            is ChannelCarouselViewHolder -> {
                // Throws IllegalStateException if no carousel view was given before this row
                // binds.
                holder.bindTo(
                        item as ChannelListItem.Carousel,
                        checkNotNull(carouselView) { "ChatroomCarouselView is null" }
                )
            }
            is ChannelListSearchViewHolder -> holder.bindTo(config)
            is ChannelCustomHeaderViewHolder -> holder.bindTo(delegate)
            is ChannelItemViewHolder -> holder.bindTo(item as ChannelListItem.Channel, delegate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_CHANNEL_CAROUSEL -> ChannelCarouselViewHolder(parent)
            VIEW_TYPE_SEARCH -> ChannelListSearchViewHolder(parent)
            VIEW_TYPE_CUSTOM_HEADER -> ChannelCustomHeaderViewHolder(parent)
            VIEW_TYPE_CHANNEL_ITEM -> ChannelItemViewHolder(parent)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
        // Each new holder gets the delegated configuration once, before RecyclerView first binds
        // it.
        configuration.applyTo(holder)
        return holder
    }

    /**
     * The new view is used from the next carousel bind onward.
     */
    fun setCarouselView(view: TDSChatroomCarouselView) {
        this.carouselView = view
    }
}
