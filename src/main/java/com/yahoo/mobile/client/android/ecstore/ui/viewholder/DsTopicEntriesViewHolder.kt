/*
 * Shows a set of topic entries inside one row. At creation it registers the entries layout's
 * clickable views and its inner recycler view with the listing config. It also installs a state
 * callback that saves the layout's state into a Bundle and restores it from one. bindTo then
 * passes the entries to the layout. The binding is public, so code outside the holder can reach
 * the layout directly.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsTopicEntriesBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsTopicEntriesViewHolder(val binding: StoItemDsTopicEntriesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            // clickableViews is an array, spread here into the varargs call.
            eventHub.setClickableViews(*binding.dsTopicEntriesLayout.clickableViews)
            setNestedRecyclerViews(listOf(binding.dsTopicEntriesLayout.clickableRecyclerView))
            // Save and restore both go straight to the layout, which reads and writes the Bundle
            // it is given.
            setStateCallback(object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    binding.dsTopicEntriesLayout.saveState(states)
                }

                override fun onRestoreStates(states: Bundle) {
                    binding.dsTopicEntriesLayout.restoreState(states)
                }
            })
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsTopicEntriesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Restoring depends on the state callback, so bindTo only passes the entries through.
     */
    fun bindTo(dsEntries: DiscoveryStreamEntries) {
        binding.dsTopicEntriesLayout.setEntries(dsEntries)
    }
}
