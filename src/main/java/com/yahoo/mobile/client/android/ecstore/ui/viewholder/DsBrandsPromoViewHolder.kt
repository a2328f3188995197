/*
 * Row for a group of promo brands. bindTo hands the model to the root view. init uses a config
 * block instead of eventHub to declare the root view's clickableRecyclerView as a nested recycler
 * view. No view of the row itself is registered as clickable here.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsBrandsPromoBinding
import com.yahoo.mobile.client.android.ecstore.models.PromoBrands
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * A ViewHolder to display promo Brands in feed, with a nested clickable recycler view.
 */
class DsBrandsPromoViewHolder(
    private val binding: StoItemDsBrandsPromoBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTo(brands: PromoBrands) {
        binding.root.setData(brands)
    }

    init {
        // This is set once per holder at construction. bindTo never touches it, so it holds across
        // rebinds.
        config<DsBrandsPromoViewHolder> {
            setNestedRecyclerViews(listOf(binding.root.clickableRecyclerView))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsBrandsPromoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
