package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The attribute adapter of the extendable selector: its buttons are collapsedHeight tall, and an
 * expanded one grows by the vertical margin.
 */
class AttributeExtendableAdapter(
    private val collapsedHeight: Int,
    private val verticalMargin: Int
) : AttributeAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExpandableAttributeViewHolder(parent, collapsedHeight, collapsedHeight + verticalMargin).also {
            configuration.applyTo(it)
        }
    }
}
