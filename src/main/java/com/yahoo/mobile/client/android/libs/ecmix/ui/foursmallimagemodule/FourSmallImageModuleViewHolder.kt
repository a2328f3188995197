/*
 * A RecyclerView holder that wraps one FourSmallImageModuleLayout. It registers the layout's image
 * views as clickable once, binds Data to the layout on each bind, and turns a clicked view id back
 * into an image index.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.foursmallimagemodule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItem4SmallImageModuleBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class FourSmallImageModuleViewHolder(
    private val binding: EcsuperItem4SmallImageModuleBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        binding = EcsuperItem4SmallImageModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    init {
        // Registration runs in init, so it happens once per holder; the same four views are reused
        // across every later bind.
        eventHub {
            binding.brandImageModuleLayout.clickableViews.forEach { setClickableViews(it) }
        }
    }

    fun bindTo(data: FourSmallImageModuleLayout.Data) {
        binding.brandImageModuleLayout.setData(data)
    }

    fun getClickedImageIndex(@IdRes viewId: Int): Int {
        return binding.brandImageModuleLayout.getClickedImageIndex(viewId)
    }
}
