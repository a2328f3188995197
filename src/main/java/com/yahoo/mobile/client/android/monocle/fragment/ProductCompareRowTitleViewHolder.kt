/*
 * Binds a row title cell. Its text view is looked up eagerly at construction, and bindTo copies
 * the title text into it. The whole item view is made clickable through eventHub once, when the
 * holder is created.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareRowTitleViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_row_title) {
    private val rowTitleView = itemView.findViewById<TextView>(R.id.ymnc_table_row_title_text)

    init {
        eventHub(this) {
            setClickableViews(arrayOf(itemView))
        }
    }

    fun bindTo(data: ProductCompareRowTitle) {
        rowTitleView.text = data.rowTitle
    }
}
