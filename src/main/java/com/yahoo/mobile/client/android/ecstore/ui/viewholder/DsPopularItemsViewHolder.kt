/*
 * Hosts a popular-items row whose layout holds its own scrolling list. Through the listing config
 * it registers the layout's clickable views, marks the inner recycler view as nested, and sends
 * state save and restore straight to the layout. Whatever the layout writes to the Bundle
 * therefore survives recycling. bindTo only hands the items to the layout.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsPopularItemsBinding
import com.yahoo.mobile.client.android.ecstore.models.PopularItems
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsPopularItemsViewHolder(private val binding: StoItemDsPopularItemsBinding):
        RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            eventHub.setClickableViews(
                *binding.dsPopularItemsLayout.clickableViews
            )
            setNestedRecyclerViews(
                listOf(binding.dsPopularItemsLayout.clickableRecyclerView)
            )
            // Unlike the marquee row, this holder keeps no state of its own. The layout both
            // writes and reads the Bundle, so it alone decides what is restored.
            setStateCallback(object: ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    binding.dsPopularItemsLayout.saveState(states)
                }

                override fun onRestoreStates(states: Bundle) {
                    binding.dsPopularItemsLayout.restoreState(states)
                }
            })
        }
    }

    constructor(parent: ViewGroup): this(StoItemDsPopularItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    //region binding
    /**
     * Binds data to this ViewHolder:
     * - PopularItems: for popular items
     *
     * @param popularItems the data
     */
    fun bindTo(popularItems: PopularItems) {
        binding.dsPopularItemsLayout.setItems(popularItems)
    }
    //endregion binding
}
