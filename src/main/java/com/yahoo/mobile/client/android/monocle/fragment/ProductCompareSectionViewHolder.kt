/*
 * Binds a section heading cell by copying the section title into its text view, which is looked up
 * once at construction. Unlike the row holders, it sets up no click handling.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

class ProductCompareSectionViewHolder(parent: ViewGroup) :
    TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_section) {
    private val sectionTextView = itemView.findViewById<TextView>(R.id.ymnc_table_section)

    fun bindTo(data: ProductCompareSection) {
        sectionTextView.text = data.sectionTitle
    }
}
