/*
 * Supplies the section-title rows of a cluster list. The holder inflates the title layout, and
 * each bind sets the name and then styles the title by the row's adapter position. The first row
 * gets a flat level-2 background and more top padding, while later rows get a drawable background
 * and less.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpItemClusterTitleBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterTitleUiModel
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

class ClusterTitleAdapterDelegate : AdapterDelegate<ClusterTitleUiModel, ClusterTitleAdapterDelegate.ClusterTitleViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup): ClusterTitleViewHolder {
        return ClusterTitleViewHolder(parent)
    }

    /**
     * A null item is skipped, so the title and its styling stay as last bound.
     */
    override fun onBindViewHolder(holder: ClusterTitleViewHolder, item: ClusterTitleUiModel?) {
        item?.let {
            holder.bind(item)
        }
    }

    class ClusterTitleViewHolder(parent: ViewGroup) :
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shp_item_cluster_title, parent, false)) {

        val binding = ShpItemClusterTitleBinding.bind(itemView)

        /**
         * Both branches set the background and the top padding, because holders are recycled.
         * Otherwise a holder that was first shown at position 0 would carry that styling to a
         * later row.
         */
        internal fun bind(uiModel: ClusterTitleUiModel) = binding.run {
            tvTitle.text = uiModel.name

            // The position is read at bind time, so a title that moves into or out of position 0
            // only restyles when it is bound again.
            if (adapterPosition == 0) {
                tvTitle.setBackgroundColor(itemView.context.getStyledAttrs().getColor(R.attr.shpBackgroundLevel2))
                // Only the top padding changes, to 24dp here and 21dp below. Left, right and
                // bottom padding are copied from the view's current values.
                tvTitle.setPadding(tvTitle.paddingLeft, ViewUtils.dpToPx(itemView.context, 24f), tvTitle.paddingRight, tvTitle.paddingBottom)
            } else {
                tvTitle.setBackgroundResource(R.drawable.shp_bg_cluster_title)
                tvTitle.setPadding(tvTitle.paddingLeft, ViewUtils.dpToPx(itemView.context, 21f), tvTitle.paddingRight, tvTitle.paddingBottom)
            }
        }
    }
}
