/*
 * Shows the full-width header of a promotion detail list by handing categories, promotion details
 * and the store icon to a PromotionDetailHeaderLayout. bindTo pushes only the parts whose dirty
 * flag is set and clears each flag afterwards, so repeated binds of the same PromotionHeaderData
 * skip unchanged work.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPromotionDetailHeaderBinding
import com.yahoo.mobile.client.android.ecstore.ui.PromotionDetailHeaderLayout
import com.yahoo.mobile.client.android.ecstore.ui.adapters.PromotionHeaderData

class StoPromotionHeaderViewHolder(private val binding: StoItemPromotionDetailHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(
            StoItemPromotionDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * The cast requires the row to be laid out by a StaggeredGridLayoutManager; full span makes
     * the header cover every column.
     */
    init {
        (itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams)
                .also { it.isFullSpan = true }
                .let { itemView.layoutParams = it }
    }

    fun bindTo(headerData: PromotionHeaderData) {
        val promotionDetails = headerData.promotionDetails
        val storeDetails = headerData.store

        if (headerData.isCategoriesDirty) { // categories
            binding.promotionHeaderLayout.setPromotionCategories(headerData.categories, headerData.categorySelectIndex)
            // Because the flag is cleared here, the categories are applied again only after the
            // caller sets it again.
            headerData.isCategoriesDirty = false
        }

        // show promotion details
        if (headerData.isPromotionDetailsDirty && promotionDetails != null) {
            // While the details are still null the flag stays set, so a later bind applies them
            // once they arrive.
            binding.promotionHeaderLayout.setPromotionDetails(promotionDetails)
            headerData.isPromotionDetailsDirty = false
        }

        // show store details
        if (headerData.isStoreDirty && storeDetails != null) {
            // Only the store's icon URL goes to the layout; the flag follows the same null rule as
            // the details.
            binding.promotionHeaderLayout.setStoreIcon(storeDetails.iconUrl)
            headerData.isStoreDirty = false
        }
    }

    fun setOnPromotionHeaderClickListener(listener: PromotionDetailHeaderLayout.OnPromotionHeaderClickListener) {
        binding.promotionHeaderLayout.setOnPromotionHeaderClickListener(listener)
    }
}
