/*
 * Binds star store entries to DsStarStoreViewHolder through ListAdapter. For each position it
 * calls setData and then bindViewHolder, and it applies the adapter's configuration to every
 * created holder.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries.DsStarStore
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsStarStoreViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class DsStarStoreEntriesAdapter :
    ListAdapter<DsStarStore, DsStarStoreViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onBindViewHolder(holder: DsStarStoreViewHolder, position: Int) {
        val data = getItem(position) ?: return
        holder.setData(position, data)
        holder.bindViewHolder(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DsStarStoreViewHolder {
        return DsStarStoreViewHolder(parent).apply {
            configuration.applyTo(this)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<DsStarStore>() {
            override fun areItemsTheSame(oldItem: DsStarStore, newItem: DsStarStore): Boolean {
                // Identity uses full equality, so a store whose fields change counts as one
                // removed item plus one inserted item, not as an in-place change. For items that
                // pass this check, the equality check on contents below then also holds.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: DsStarStore, newItem: DsStarStore): Boolean {
                return oldItem == newItem
            }
        }
    }
}
