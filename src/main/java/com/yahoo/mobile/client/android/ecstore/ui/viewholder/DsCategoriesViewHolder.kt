/*
 * Row for the categories section. bindTo passes the model to the root view. init's config block
 * registers the root view's clickableViews with eventHub and declares its clickableRecyclerView as
 * nested. Both come from the root view, so they are available before any bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsCategoriesBinding
import com.yahoo.mobile.client.android.ecstore.models.DsCategories
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * A ViewHolder to display categories, with a nested recycler view holding the list of categories
 */
class DsCategoriesViewHolder(
    private val binding: StoItemDsCategoriesBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTo(dsCategories: DsCategories) {
        binding.root.setData(dsCategories)
    }

    init {
        config<DsCategoriesViewHolder> {
            // The spread operator passes the clickableViews array as varargs, so an empty array
            // registers no views.
            eventHub.setClickableViews(*binding.root.clickableViews)
            setNestedRecyclerViews(listOf(binding.root.clickableRecyclerView))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
