package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.ChannelTabViewHolder
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab

/**
 * The tabs of a ChannelTabLayout, one per channel page. The adapter is the list of its tabs: the pager adds to
 * it and notifies the inserted range. One tab at a time is selected.
 */
class ChannelTabAdapter(
    private val tabs: MutableList<ChannelTab> = mutableListOf()
) : RecyclerView.Adapter<ChannelTabViewHolder>(), ConfigurableAdapter, MutableList<ChannelTab> by tabs {

    private val configurableAdapter = DefaultConfigurableAdapter()

    override val configuration: AdapterConfiguration
        get() = configurableAdapter.configuration

    private var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount() = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelTabViewHolder {
        val holder = ChannelTabViewHolder(parent)
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(holder: ChannelTabViewHolder, position: Int) {
        val tab = tabs[position]
        holder.setData(position, tab)
        holder.bindTo(tab, position == selectedPosition)
    }

    fun notifyItemSelected(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous)
        }
        notifyItemChanged(position)
    }

    /**
     * The channel's messages were read: its tab's unread count goes to zero.
     */
    fun notifyItemRead(channelId: String) {
        val position = tabs.indexOfFirst { it.channelId == channelId }
        if (position >= 0) {
            tabs[position].unreadCount = 0
            notifyItemChanged(position)
        }
    }
}
