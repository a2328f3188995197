/*
 * Lists snap-up items, keyed by productId, through ListAdapter, with a payload path that refreshes
 * only the selling reminder toggle. A full bind calls setData and then bindViewHolder. A bind that
 * carries payloads instead calls updateSellingReminderToggleButton with the current item, once for
 * each UpdateSellingReminderToggleButtonPayload in the list.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup.ECSnapupItem
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SnapupItemViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsSnapupItemsAdapter :
    ListAdapter<ECSnapupItem, SnapupItemViewHolder>(
        diffCallback
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Marker object sent as a change payload, for example through notifyItemChanged(position,
     * UpdateSellingReminderToggleButtonPayload). It routes the bind into the partial path of the
     * three-argument onBindViewHolder.
     */
    object UpdateSellingReminderToggleButtonPayload

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapupItemViewHolder =
        SnapupItemViewHolder(parent).apply {
            setSellProgressColor(
                null,
                null
            )
            configuration.applyTo(this)
        }

    override fun onBindViewHolder(holder: SnapupItemViewHolder, position: Int) {
        val data = getItem(position) ?: return
        holder.setData(position, data)

        holder.bindViewHolder(
            data
        )
    }

    override fun onBindViewHolder(holder: SnapupItemViewHolder, position: Int, payloads: List<Any>) {
        // RecyclerView passes an empty list when no payload applies, so that case falls back to
        // the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payloads of any other type are ignored and do not trigger a full rebind.
            payloads.forEach { payload ->
                when (payload) {
                    is UpdateSellingReminderToggleButtonPayload ->
                        holder.updateSellingReminderToggleButton(
                            getItem(position)
                        )

                    else ->
                        Unit
                }
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ECSnapupItem>() {
            override fun areItemsTheSame(oldItem: ECSnapupItem, newItem: ECSnapupItem): Boolean {
                // Two items count as the same entry when their productId matches, whatever their
                // other fields hold.
                return oldItem.productId == newItem.productId
            }

            override fun areContentsTheSame(oldItem: ECSnapupItem, newItem: ECSnapupItem): Boolean {
                return true
            }
        }
    }
}
