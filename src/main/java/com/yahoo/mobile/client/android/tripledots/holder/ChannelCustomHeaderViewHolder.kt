/*
 * A list row that asks the delegate for a custom header view and adds it only while the row has no
 * children.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSChannelListDelegate

class ChannelCustomHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent
    .inflateItemView(R.layout.tds_listitem_channel_list_custom_header)) {

    fun bindTo(delegate: TDSChannelListDelegate?) {
        (itemView as? ViewGroup)?.let { holder ->
            if (delegate != null && holder.childCount == 0) {
                val headerView = delegate.getCustomHeaderView(holder)
                if (headerView != null) {
                    holder.addView(headerView)
                }
            }
            // With no delegate, or no header view returned, the empty row's minimum height is
            // zeroed so that it reserves no space.
            if (holder.childCount == 0) {
                holder.minimumHeight = 0
            }
        }
    }
}
