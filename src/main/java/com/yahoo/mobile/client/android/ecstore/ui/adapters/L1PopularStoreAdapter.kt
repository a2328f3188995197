/*
 * Shows popular stores in a RecyclerView, with the adapter itself serving as the mutable item list
 * through DefaultDataSet and holding a configuration through DefaultConfigurableAdapter.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.L1SubCategories
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.L1PopularStoreViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class L1PopularStoreAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        MutableList<L1SubCategories.PopularStore> by DefaultDataSet(),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return L1PopularStoreViewHolder(parent).apply {
            // The configuration is applied once, when a holder is created, and not again when it
            // is rebound.
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val popularStore = get(position)
        // setData runs for any holder type, while bindViewHolder only runs for
        // L1PopularStoreViewHolder, the only type onCreateViewHolder returns.
        holder.setData(position, popularStore)
        if (holder is L1PopularStoreViewHolder) {
            holder.bindViewHolder(popularStore)
        }
    }

    override fun getItemCount(): Int {
        // The count is the size of the delegated list, so it follows any add or remove on the
        // adapter.
        return this.size
    }
}
