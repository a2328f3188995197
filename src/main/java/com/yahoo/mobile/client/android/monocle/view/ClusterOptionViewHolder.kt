/*
 * Shows a cluster option row with a name and an optional count, and registers the whole item view
 * as clickable with the listing event hub. The row's selected state follows the option's checked
 * state.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R

internal class ClusterOptionViewHolder(parent: ViewGroup
): RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_attribute_option_cluster)) {
    private val nameView: TextView
    private val countView: TextView

    init {
        nameView = itemView.findViewById(R.id.ymnc_filter_attribute)
        countView = itemView.findViewById(R.id.ymnc_filter_cluster_count)

        eventHub {
             clickableViews = arrayOf(itemView)
        }
    }

    fun bindTo(option: AttributeOption) {
        nameView.run {
            text = option.clusterName
        }

        countView.run {
            val count = option.clusterCount
            // A null or non-positive count hides the view: a count of 12 shows "(12)", while 0
            // hides it. A hidden view keeps its previous text.
            if (count != null && count > 0) {
                text = String.format("(%d)", count)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Both text views mirror isChecked through isSelected.
        nameView.isSelected = option.isChecked
        countView.isSelected = option.isChecked
    }
}
