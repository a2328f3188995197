/*
 * Shows one square brand tile in the nested brand grid. Each holder's root is sized to the width
 * given to the delegate, and binding loads the brand image and sets the brand title as its
 * accessibility description.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2BrandItemBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2BrandItemUiModel

/**
 * Adapter delegate for categoryL2 brand item
 */
class CategoryL2BrandItemAdapterDelegate(private val gridItemWidth: Int) : AdapterDelegate<CategoryL2BrandItemUiModel, CategoryL2BrandItemAdapterDelegate.L2BrandItemViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2BrandItemViewHolder {
        return L2BrandItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: L2BrandItemViewHolder, item: CategoryL2BrandItemUiModel?) {
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    inner class L2BrandItemViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_brand_item, parent, false)
    ) {
        private val binding = ShpListitemCategoryL2BrandItemBinding.bind(itemView)

        init {
            binding.root.also {
                // Inflating against the parent gives the root layout params, so they can be edited
                // here. The same value is used as the height, which makes each tile square, and it
                // is taken in pixels.
                it.layoutParams.width = gridItemWidth
                it.layoutParams.height = gridItemWidth
            }
        }

        /**
         * The whole tile, not just the image, is reported as the clickable view.
         */
        override fun getClickableViews(): Array<View> {
            return arrayOf(itemView)
        }

        fun bind(brandItemUiModel: CategoryL2BrandItemUiModel?) {
            brandItemUiModel?.also {
                // A null or invalid model skips binding, so the image and description from the
                // previous bind stay in place.
                if (it.isValid()) {
                    binding.image.also { imageView ->
                        imageView.loadURL(it.image)
                        imageView.contentDescription = brandItemUiModel.title
                    }
                }
            }
        }
    }
}
