/*
 * Binds one tags cell of a product comparison table. It applies an optional fixed row height,
 * rebuilds the flexbox with one Tag view per presenter, shows the placeholder text when there are
 * no presenters, and shows the triangle marker only when the cell is selected. Its views are
 * looked up lazily on first use.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView

class ProductCompareRowItemTagsViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item_tags) {
    private val tagsLayout by lazy { itemView.findViewById<FlexboxLayout>(R.id.ymnc_table_row_item_tags_flexbox) }
    private val emptyView by lazy { itemView.findViewById<TextView>(R.id.ymnc_table_row_item_tags_empty) }
    private val triangleImageView by lazy { itemView.findViewById<TriangleCheckView>(R.id.ymnc_table_row_item_tags_triangle_check) }

    init {
        // Registers the whole item view as clickable through eventHub once, when the holder is
        // created, not on each bind.
        eventHub(this) {
            setClickableViews(arrayOf(itemView))
        }
    }

    fun bindTo(data: ProductCompareRowItemTags) {
        // A null itemHeight keeps the current height; otherwise toInt drops any fraction, so 120.7
        // becomes 120.
        data.itemHeight?.let {
            (itemView.layoutParams as? RecyclerView.LayoutParams)?.let { params ->
                params.height = it.toInt()
                itemView.layoutParams = params // trigger re-layout
            }
        }
        // Holders are reused, so the old tags must be cleared first or tags from earlier binds
        // would pile up.
        tagsLayout.removeAllViews()
        data.tagPresenters.forEach {
            val tag = Tag(itemView.context)
            it.bindTo(tag)
            tagsLayout.addView(tag)
        }
        emptyView.visibility = if (data.tagPresenters.isEmpty()) View.VISIBLE else View.GONE
        triangleImageView.visibility = if (data.selected) View.VISIBLE else View.GONE
    }
}
