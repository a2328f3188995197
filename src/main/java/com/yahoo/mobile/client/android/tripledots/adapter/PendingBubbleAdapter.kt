/*
 * Shows PendingBubble rows, each compared through the bubble's own areItemsTheSame and
 * areContentsTheSame. All rows use one holder class, built with the optional campaign data source,
 * whatever the view type. A scheduled bubble is bound inside a coroutine on the given scope, while
 * a draft bubble is bound directly.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.holder.PendingBubbleViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.DraftBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adapter to bind the scheduled and draft bubbles.
 */
class PendingBubbleAdapter(
    private val lifecycleScope: CoroutineScope,
    private val campaignDataSource: TDSCampaignDataSource?,
) : ListAdapter<PendingBubble, RecyclerView.ViewHolder>(differ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * Identity and content rules live on PendingBubble itself, so this callback only forwards
         * to them.
         */
        private val differ = object : DiffUtil.ItemCallback<PendingBubble>() {
            override fun areItemsTheSame(oldItem: PendingBubble, newItem: PendingBubble): Boolean =
                oldItem.areItemsTheSame(newItem)

            override fun areContentsTheSame(oldItem: PendingBubble, newItem: PendingBubble): Boolean =
                oldItem.areContentsTheSame(newItem)
        }
    }

    /**
     * setData runs for every holder first. A ScheduledBubble is bound in a coroutine launched on
     * lifecycleScope, so this method returns before that bind finishes. A DraftBubble is bound
     * synchronously with no arguments, and any other PendingBubble kind gets setData only.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getItem(position)
        holder.setData(position, model)
        when (holder) {
            is PendingBubbleViewHolder -> {
                when (model) {
                    is ScheduledBubble -> lifecycleScope.launch { holder.bindTo(model) }
                    is DraftBubble -> holder.bindTo()
                }
            }
        }
    }

    /**
     * viewType is never checked; every row gets a PendingBubbleViewHolder, which is then passed to
     * configuration.applyTo.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PendingBubbleViewHolder(parent, campaignDataSource).apply {
            configuration.applyTo(this)
        }
    }
}
