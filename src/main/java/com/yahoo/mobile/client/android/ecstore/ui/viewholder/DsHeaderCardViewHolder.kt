/*
 * Shows a promoted-store banner carousel as a list row and passes image setup, click handling and
 * auto-sliding to the banner view in the binding. Callers bind the banners, can set a click
 * listener, and start or stop auto-sliding separately, since bindTo never starts it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsHeaderBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnDiscoveryStoreBannerClickListener
import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanners

class DsHeaderCardViewHolder(private val binding: StoItemDsHeaderBinding): RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup): this(StoItemDsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTo(storeBannerCollection: PromoteStoreBanners) {
        // A null or empty banner list leaves the view untouched, so a recycled holder keeps
        // whatever it showed before; otherwise setup begins at index 0.
        storeBannerCollection.dsBanners?.also {
            if (it.isNotEmpty()) {
                binding.bannerImageView.setupDsBanners(it, 0)
            }
        }
    }

    fun setStoreBannerClickListener(listener: OnDiscoveryStoreBannerClickListener?) {
        binding.bannerImageView.setOnDiscoveryStoreBannerClickListener(listener)
    }

    fun startBannerAutoSliding() {
        binding.bannerImageView.startStoreBannerAutoSliding()
    }

    fun stopBannerAutoSliding() {
        binding.bannerImageView.stopStoreBannerAutoSliding()
    }
}
