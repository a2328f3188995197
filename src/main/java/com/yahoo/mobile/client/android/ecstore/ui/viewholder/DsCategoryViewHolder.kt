package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsCategoryBinding
import com.yahoo.mobile.client.android.ecstore.models.DsCategory
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * A ViewHolder to display a single category with its image and title
 */
class DsCategoryViewHolder(
    private val binding: StoItemDsCategoryBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTo(dsCategory: DsCategory) {
        // The image is reloaded on every bind, so a recycled holder does not show the previous
        // category's picture.
        binding.ivCategoryImg.load(dsCategory.imgUrl)
        // "#" in the title stands for a line break
        binding.tvCategoryTitle.text = dsCategory.title?.replace("#", "\n")
    }

    init {
        eventHub<DsCategoryViewHolder> {
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
