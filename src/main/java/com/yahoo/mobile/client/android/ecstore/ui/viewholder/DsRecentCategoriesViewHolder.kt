package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsRecentCategoriesBinding
import com.yahoo.mobile.client.android.ecstore.models.DsRecentCategories
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * The discovery stream's recent categories card: up to four category slots (the recent ones, topped up
 * with defaults, then "all categories"); each slot is clickable and a slot without a category is hidden.
 */
class DsRecentCategoriesViewHolder(private val binding: StoItemDsRecentCategoriesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val slots = listOf(
        binding.recentCategory1,
        binding.recentCategory2,
        binding.recentCategory3,
        binding.recentCategory4
    )

    init {
        config {
            eventHub.setClickableViews(*slots.map { it.root }.toTypedArray())
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsRecentCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(dsRecentCategories: DsRecentCategories) {
        slots.forEachIndexed { index, slot ->
            val category = dsRecentCategories.categories.getOrNull(index)
            slot.root.isVisible = category != null
            slot.recentCategoryName.text = category?.categoryName
        }
    }

    /**
     * Told when the "all categories" slot opens the category root. The card keeps no state of its own
     * for that slot, so nothing changes here.
     */
    fun notifyClickOnAllCategory() = Unit
}
