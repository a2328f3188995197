/*
 * Row for a main promo brand. bindTo passes the whole model to the root view's setData, and init
 * registers the entire itemView as clickable in an eventHub block. The ViewGroup constructor
 * inflates with attachToParent set to false, as RecyclerView row views need.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsBrandmainPromoBinding
import com.yahoo.mobile.client.android.ecstore.models.MainPromoBrand
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * A ViewHolder to display Main Promo Brands in feed.
 * The whole item view is clickable.
 */
class DsBrandMainPromoViewHolder(
    private val binding: StoItemDsBrandmainPromoBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTo(brand: MainPromoBrand) {
        // How the brand is drawn is left entirely to the root view's setData.
        binding.root.setData(brand)
    }

    init {
        eventHub<DsBrandMainPromoViewHolder> {
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsBrandmainPromoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
