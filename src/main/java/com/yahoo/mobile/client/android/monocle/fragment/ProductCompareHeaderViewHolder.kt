/*
 * Wraps MNCProductCompareTableHeaderView as a compare-table cell, handing bound data straight to
 * it and reading its liked state through isLiked.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCProductCompareTableHeaderView
import com.yahoo.mobile.client.android.monocle.view.TableViewHolder

internal class ProductCompareHeaderViewHolder(
    parent: ViewGroup
) : TableViewHolder(parent, R.layout.ymnc_item_product_compare_table_header) {

    private val headerView: MNCProductCompareTableHeaderView by lazy { itemView.findViewById(R.id.ymnc_table_header_view) }
    val isLiked: Boolean
        get() = headerView.isLiked()

    init {
        eventHub {
            // Registers the whole item and then every clickable child the header view reports, so
            // taps on any of them are tracked by the event hub.
            setClickableViews(itemView)
            headerView.getClickableViews().forEach { setClickableViews(it) }
        }
    }

    fun bindTo(data: ProductCompareHeader) {
        headerView.setData(data)
    }
}
