/*
 * Shows a set of star-store entries. The constructor registers the entries layout's clickable
 * recycler view as nested. bindTo then passes the whole DiscoveryStreamEntries object to that
 * layout to display. Apart from these two calls, the holder itself does no other work.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsStarStoreEntriesBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsStarStoreEntriesViewHolder(private val binding: StoItemDsStarStoreEntriesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            setNestedRecyclerViews(listOf(binding.dsStarStoreEntriesLayout.clickableRecyclerView))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsStarStoreEntriesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * The full entries object is handed over unchanged, and the layout decides how to display it.
     */
    fun bindTo(dsEntries: DiscoveryStreamEntries) {
        binding.dsStarStoreEntriesLayout.setEntries(dsEntries)
    }
}
