/*
 * Row for a single promo brand, built the same way as the main promo brand row. The root view
 * draws the model through setData, and init registers itemView as clickable in an eventHub block.
 * Inflation in the ViewGroup constructor does not attach the view to the parent.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsBrandPromoBinding
import com.yahoo.mobile.client.android.ecstore.models.PromoBrand
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * A ViewHolder to display a promo Brand in feed.
 * The whole item view is clickable.
 */
class DsBrandPromoViewHolder(
    private val binding: StoItemDsBrandPromoBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTo(brand: PromoBrand) {
        binding.root.setData(brand)
    }

    init {
        eventHub<DsBrandPromoViewHolder> {
            // itemView is the binding.root passed to the superclass constructor, so the whole row
            // takes clicks.
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsBrandPromoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
