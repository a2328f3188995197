/*
 * Binds one plain-text cell of a product comparison table. It sets an optional fixed height, the
 * cell text and the triangle marker that shows only when the cell is selected. The whole item view
 * is made clickable through eventHub when the holder is created.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder
import com.yahoo.mobile.client.android.monocle.view.TriangleCheckView

class ProductCompareRowItemViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_item) {
    private val textView by lazy { itemView.findViewById<AppCompatTextView>(R.id.ymnc_table_row_item_text) }
    private val triangleImageView by lazy { itemView.findViewById<TriangleCheckView>(R.id.ymnc_table_row_item_triangle_check) }

    init {
        eventHub(this) {
            setClickableViews(arrayOf(itemView))
        }
    }

    fun bindTo(data: ProductCompareRowItem) {
        // A null itemHeight keeps the current height; assigning the params back is what makes the
        // view lay out again.
        data.itemHeight?.let {
            (itemView.layoutParams as? RecyclerView.LayoutParams)?.let { params ->
                params.height = it.toInt()
                itemView.layoutParams = params // trigger re-layout
            }
        }
        textView.text = data.itemText
        triangleImageView.visibility = if (data.selected) View.VISIBLE else View.GONE
    }
}
