/*
 * Holds one row in a list of category tabs. It inflates its own item layout, and bind paints the
 * text and background according to whether the model is selected. It then tags the row with its
 * model.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpItemClusterTabBinding
import com.yahoo.mobile.client.android.ecshopping.ui.maincluster.uimodel.ClusterTabUiModel
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

/**
 * Inflated with attachToRoot false, because RecyclerView attaches item views itself.
 */
class ClusterTabViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.shp_item_cluster_tab, parent, false)
) {

    val binding: ShpItemClusterTabBinding = ShpItemClusterTabBinding.bind(itemView)

    internal fun bind(tabUiModel: ClusterTabUiModel) {
        binding.tvClusterTab.run {
            text = tabUiModel.name
            // Both branches set text color and background, so a recycled holder keeps no styling
            // from its previous tab. A selected tab gets the on-state theme color and a flat
            // level-2 background. An unselected tab gets the off-state color and the indicator
            // drawable.
            if (tabUiModel.isSelected) {
                setTextColor(itemView.context.getStyledAttrs().getColor(R.attr.shpTabTextOnState))
                setBackgroundColor(itemView.context.getStyledAttrs().getColor(R.attr.shpBackgroundLevel2))
            } else {
                setTextColor(itemView.context.getStyledAttrs().getColor(R.attr.shpTabTextOffState))
                setBackgroundResource(R.drawable.shp_bg_cluster_tab_indicator)
            }
        }
        // Stores the bound model on the view, so code holding only the view can read which tab it
        // shows.
        itemView.tag = tabUiModel
    }
}
