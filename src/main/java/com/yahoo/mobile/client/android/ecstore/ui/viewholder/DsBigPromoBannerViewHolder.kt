/*
 * Shows a feed banner row. bindTo loads the banner's big image and picks a background colour. init
 * registers the banner view as clickable through eventHub, once per holder. The ViewGroup
 * constructor inflates the binding detached from the parent.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsBigPromoBannerBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

/**
 * A ViewHolder to display the big promo banner in feed.
 * The banner gets a white background when it has star stores.
 */
class DsBigPromoBannerViewHolder(
    private val binding: StoItemDsBigPromoBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both the image and the background are set on every bind, so a recycled holder does not keep
     * the previous banner's colour.
     */
    fun bindTo(banner: DiscoveryStreamEntries.DsBigBanner) {
        binding.bigPromoBannerImage.load(banner.bigImage)
        binding.bigPromoBanner.setBackgroundColor(
            if (banner.hasStarStores) color(R.color.sto_bg_white) else Color.TRANSPARENT)
    }

    /**
     * This runs after the primary constructor has stored binding, so the binding's views can be
     * used here.
     */
    init {
        eventHub<DsBigPromoBannerViewHolder> {
            setClickableViews(binding.bigPromoBanner)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsBigPromoBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
