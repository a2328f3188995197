/*
 * Shows carousel items through ListAdapterCompat, which uses diffCallback to compare old and new
 * lists. Each item class maps to one view type and one holder class. Channel holders are bound in
 * a coroutine launched in scope, and the others are bound at once. A partial bind whose last
 * payload is an UpdateButtonSelectedPayload only changes a recommendation holder's selected state,
 * and every other partial bind falls back to a full bind.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.adapter.payload.UpdateButtonSelectedPayload
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselChannelViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The chatroom carousel's items: a header, recommended channels and the user's channels. A channel's
 * preview is bound in [scope], since its campaign data may be loaded first.
 */
class ChatroomCarouselAdapter(
    private val scope: CoroutineScope,
    private val campaignDataSource: TDSCampaignDataSource?
) : ListAdapterCompat<CarouselItem>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * The when has no else branch, so it names every kind of CarouselItem, and adding a kind means
     * adding a view type here.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is CarouselItem.Header -> VIEW_TYPE_HEADER
        is CarouselItem.Recommendation -> VIEW_TYPE_RECOMMENDATION
        is CarouselItem.Channel -> VIEW_TYPE_CHANNEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or recommendation gets a channel holder.
        val holder = when (viewType) {
            VIEW_TYPE_HEADER -> ChatroomCarouselHeaderViewHolder(parent)
            VIEW_TYPE_RECOMMENDATION -> ChatroomCarouselRecommendViewHolder(parent)
            else -> ChatroomCarouselChannelViewHolder(parent)
        }
        // Each new holder gets the shared adapter configuration before it is returned.
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // setData receives the position and item for every kind of holder, before that holder's
        // own bind.
        holder.setData(position, item)
        when (holder) {
            is ChatroomCarouselHeaderViewHolder -> holder.bind(item as CarouselItem.Header)
            is ChatroomCarouselRecommendViewHolder -> holder.bind(item as CarouselItem.Recommendation)
            is ChatroomCarouselChannelViewHolder -> scope.launch {
                // This bind runs in a coroutine in scope, so onBindViewHolder can return before it
                // completes. campaignDataSource is passed along even when it is null.
                holder.bindTo(item as CarouselItem.Channel, campaignDataSource)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the last payload is checked, so a payload queued earlier in the same batch is
        // skipped.
        val payload = payloads.lastOrNull() as? UpdateButtonSelectedPayload
        if (payload != null && holder is ChatroomCarouselRecommendViewHolder) {
            holder.updateSelectedState(payload.isSelected)
        } else {
            // A full bind also happens for an empty payload list, or when the update payload
            // reaches a holder that is not a recommendation.
            onBindViewHolder(holder, position)
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_RECOMMENDATION = 1
        private const val VIEW_TYPE_CHANNEL = 2

        private val diffCallback = object : DiffUtil.ItemCallback<CarouselItem>() {
            override fun areItemsTheSame(oldItem: CarouselItem, newItem: CarouselItem) = when {
                // Two channels count as the same item when their channelIds match, even if their
                // other fields differ, so the change can be shown in place rather than as a
                // removal and an insertion. Any other pair matches only when the items are equal.
                oldItem is CarouselItem.Channel && newItem is CarouselItem.Channel -> oldItem.channelId == newItem.channelId
                else -> oldItem == newItem
            }

            // Items that already match are rebound only when they are not equal.
            override fun areContentsTheSame(oldItem: CarouselItem, newItem: CarouselItem) = oldItem == newItem
        }
    }
}
