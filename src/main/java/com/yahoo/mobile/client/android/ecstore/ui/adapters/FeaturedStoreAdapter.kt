/*
 * Shows featured store infos in a ListAdapter that diffs items by store id and applies the shared
 * configuration to each new view holder. A selection change can arrive as a
 * FeaturedStoreSelectedPayload, which updates only the holder's selected state instead of
 * rebinding the whole row.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FeaturedStoreViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * Adapter for featured stores.
 */
class FeaturedStoreAdapter : ListAdapter<StoreIntro.StoreInfo, FeaturedStoreViewHolder>(diffCallback),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Partial-bind payload that carries the new selection state; the payload overload of
     * onBindViewHolder applies it.
     */
    class FeaturedStoreSelectedPayload(private val isSelected: Boolean) {
        fun update(holder: FeaturedStoreViewHolder) {
            holder.setSelected(isSelected, true)
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FeaturedStoreViewHolder {
        val holder: FeaturedStoreViewHolder = FeaturedStoreViewHolder(parent)
        // Every holder receives the delegated adapter configuration as soon as it is created.
        configuration.applyTo(holder)
        return holder
    }

    override fun onBindViewHolder(
        holder: FeaturedStoreViewHolder, position: Int
    ) {
        getItem(position)?.also {
            holder.setData( position, it)
            holder.bindTo(it)
        }
    }

    override fun onBindViewHolder(
        holder: FeaturedStoreViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // With no payloads this is a full bind; otherwise only selection payloads are applied, and
        // any other payload type is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (payload is FeaturedStoreSelectedPayload) {
                    payload.update(holder)
                }
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<StoreIntro.StoreInfo>() {
            override fun areItemsTheSame(
                oldItem: StoreIntro.StoreInfo, newItem: StoreIntro.StoreInfo
            ): Boolean {
                // Items are the same store when their storeId matches, so a reordered list moves
                // rows instead of recreating them.
                return oldItem.storeId == newItem.storeId
            }

            override fun areContentsTheSame(
                oldItem: StoreIntro.StoreInfo, newItem: StoreIntro.StoreInfo
            ): Boolean {
                // Contents are compared with equals, so any changed field of the same store
                // triggers a rebind.
                return oldItem == newItem
            }
        }
    }
}
