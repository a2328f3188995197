/*
 * Displays one store card by passing a StoreIntro.StoreInfo whole to featuredStoreLayout, which
 * does all the field binding, and forwards selection changes to that same view. The root view is
 * registered as clickable through eventHub, and this class sets no click listener of its own.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemFeaturedStoreBinding
import com.yahoo.mobile.client.android.ecstore.models.StoreIntro
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for Merchant profile
 */
class FeaturedStoreViewHolder(
    private val binding: StoItemFeaturedStoreBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemFeaturedStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
    fun bindTo(storeInfo: StoreIntro.StoreInfo) {
        binding.featuredStoreLayout.setData(storeInfo)
    }

    fun setSelected(isSelected: Boolean, isAnimated: Boolean) {
        binding.featuredStoreLayout.setSelected(isSelected, isAnimated)
    }
}
