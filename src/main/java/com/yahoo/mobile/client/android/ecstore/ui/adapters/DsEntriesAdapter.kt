/*
 * Shows discovery stream entries in a RecyclerView, with the adapter itself acting as the mutable
 * list of entries through delegation to DefaultDataSet. Binding reads the entry at the position
 * from that list, passes it to setData and then to the holder's bindTo.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsEntryViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

internal class DsEntriesAdapter : RecyclerView.Adapter<DsEntryViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<DiscoveryStreamEntries.DsEntry> by DefaultDataSet() {

    override fun getItemCount(): Int =
        size

    override fun onBindViewHolder(holder: DsEntryViewHolder, position: Int) {
        val entry = get(position)
        holder.setData(position, entry)
        holder.bindTo(entry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DsEntryViewHolder {
        return DsEntryViewHolder(parent).apply {
            // Configuration from the delegated ConfigurableAdapter is applied once, when a holder
            // is created, and not on each bind.
            configuration.applyTo(this)
        }
    }
}
