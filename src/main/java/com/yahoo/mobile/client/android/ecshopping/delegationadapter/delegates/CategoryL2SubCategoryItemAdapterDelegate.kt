/*
 * Draws one cell of the nested sub-category grid: an image with a title below it, at a fixed
 * width. The delegate works like the row delegate: it casts the generic holder and model, runs the
 * interface's default bind and then lets the holder fill the views. The width is applied once,
 * when the holder is created, so every cell made by one delegate shares the width passed to its
 * constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2SubCatgoryItemBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2SubCategoryItemUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel

class CategoryL2SubCategoryItemAdapterDelegate(private val gridItemWidth: Int) : AdapterDelegate<UIModel, RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): L2SubCategoryItemViewHolder {
        return L2SubCategoryItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, uiModel: UIModel?) {
        // A holder or model of another type makes the cast throw, while a null model reaches the
        // holder's bind as null.
        onBindViewHolder(holder as L2SubCategoryItemViewHolder, uiModel as CategoryL2SubCategoryItemUiModel?)
    }

    fun onBindViewHolder(holder: L2SubCategoryItemViewHolder, item: CategoryL2SubCategoryItemUiModel?) {
        super.onBindViewHolder(holder, item)
        holder.bind(item)
    }

    inner class L2SubCategoryItemViewHolder(parent: ViewGroup) : BaseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.shp_listitem_category_l2_sub_catgory_item, parent, false)
    ) {

        private val binding = ShpListitemCategoryL2SubCatgoryItemBinding.bind(itemView)

        /**
         * Inflating with the parent but without attaching gives the root layout params from that
         * parent, so layoutParams is non-null here and its width is read in pixels.
         */
        init {
            // fix the width of each item view to the grid item width
            binding.root.layoutParams.width = gridItemWidth
        }

        fun bind(subCategoryItemUiModel: CategoryL2SubCategoryItemUiModel?) {
            // A null model skips the block, and the return inside the inline let exits bind
            // itself, so an invalid item leaves the views unchanged.
            subCategoryItemUiModel?.let { item ->
                if (!item.isValid()) {
                    return
                }

                // The title also serves as the image's content description, so screen readers
                // announce the same text that is shown below it.
                binding.image.apply {
                    loadURL(item.image)
                    contentDescription = item.title
                }
                binding.text.text = item.title
            }
        }

        /**
         * The whole cell is the only clickable view.
         */
        override fun getClickableViews(): Array<View> {
            return arrayOf(itemView)
        }
    }
}
