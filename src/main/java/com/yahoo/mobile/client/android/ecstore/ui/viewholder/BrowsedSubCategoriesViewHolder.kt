/*
 * Wraps the browsed sub-categories layout as a list row and passes each bind straight to that
 * layout. The holder keeps no data of its own between binds.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemBrowsedSubCategoriesBinding
import com.yahoo.mobile.client.android.ecstore.models.BrowsedSubCategories
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * The sub-categories that the user browsed lately, as a grid of clickable categories (their clicks reach
 * the category list through the nested grid).
 */
class BrowsedSubCategoriesViewHolder(private val binding: StoItemBrowsedSubCategoriesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // The inner grid is registered with the listing config as a nested RecyclerView. It is
        // found by the browsed_sub_categories_grid id inside the custom layout, so that id must
        // exist in the layout.
        config {
            setNestedRecyclerViews(listOf(binding.browsedSubCategoriesLayout.findViewById<RecyclerView>(R.id.browsed_sub_categories_grid)))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemBrowsedSubCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(browsedSubCategories: BrowsedSubCategories) {
        // All content comes from the layout's update call, so a recycled row shows only the newly
        // bound categories.
        binding.browsedSubCategoriesLayout.updateBrowsedSubCategories(browsedSubCategories)
    }
}
