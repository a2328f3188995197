/*
 * An attribute row whose height switches between two fixed values according to the filter's
 * isExpanded flag. The height is applied on every bind, after the base class has bound the data.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

class ExpandableAttributeViewHolder(parent: ViewGroup, private val collapsedHeight: Int, private val expandedHeight: Int) :
    AttributeViewHolder(parent) {

    override fun bindTo(data: MNCSndFilter) {
        super.bindTo(data)

        // When the params are not RecyclerView's, the height is left unchanged.
        if (itemView.layoutParams is RecyclerView.LayoutParams) {
            // Reassigning the params triggers a new layout, so with a collapsed height of 48 and
            // an expanded height of 120 the row resizes on bind.
            itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).apply {
                height = if (data.isExpanded) expandedHeight else collapsedHeight
            }
        }
    }
}
