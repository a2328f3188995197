/*
 * Supplies the grid cells of a cluster list, each showing a name and an image. The adapter asks
 * getSpanCount for the column count, onCreateViewHolder for a cell holding the inflated cluster
 * layout, and onBindViewHolder to fill it from a ClusterItemUiModel.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.DynamicSpanAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpItemClusterItemBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class ClusterItemAdapterDelegate : DynamicSpanAdapterDelegate<ClusterItemUiModel, ClusterItemAdapterDelegate.ClusterItemViewHolder> {

    // Screens larger than six inches get four columns
    override fun getSpanCount(): Int {
        // The test is strict, so a reading of exactly 6 still gives 3 columns, and 6.1 gives 4.
        return if (ViewUtils.getScreenInches() > 6) 4 else 3
    }

    override fun onCreateViewHolder(parent: ViewGroup): ClusterItemViewHolder {
        return ClusterItemViewHolder(parent)
    }

    /**
     * A null item is skipped, so the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: ClusterItemViewHolder, item: ClusterItemUiModel?) {
        item?.let {
            holder.bind(item)
        }
    }

    class ClusterItemViewHolder(parent: ViewGroup) :
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_item_cluster_item, parent, false)) {

            /**
             * The binding is made once per holder and reused on every bind.
             */
            val binding = ShpItemClusterItemBinding.bind(itemView)
            fun bind(uiModel: ClusterItemUiModel) = binding.run {
                tvTitle.text = uiModel.name
                ivImage.loadURL(uiModel.image)
            }

            /**
             * The root is returned here and for long clicks, so the whole cell is the target of
             * both.
             */
            override fun getClickableViews(): Array<View> {
                return arrayOf(binding.root)
            }

            override fun getLongClickableViews(): Array<View> {
                return arrayOf(binding.root)
            }
        }
}
