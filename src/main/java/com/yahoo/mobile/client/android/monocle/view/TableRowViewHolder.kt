/*
 * Holds a `TableRowView` inside a table list item. It registers the row's item list as a nested
 * recycler view through the holder config. Binding and every update are forwarded to the row view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.monocle.R

class TableRowViewHolder(
    parent: ViewGroup
) : TableViewHolder(parent, R.layout.ymnc_item_table_row) {
    private val tableRowView = itemView.findViewById<TableRowView>(
        R.id.ymnc_table_row_view
    )

    init {
        config {
            setNestedRecyclerViews(
                listOf(
                    tableRowView.clickableRecyclerView
                )
            )
        }
    }

    fun bindTo(
        data: TableRowData,
        uiSpec: TableUiSpec,
        vsyncHelper: TableVsyncHelper
    ) {
        // The holder's adapter position becomes the row position that the row view uses for title
        // binding and vsync registration.
        tableRowView.setData(adapterPosition, data, uiSpec, vsyncHelper)
    }

    fun notifyItemChanged(position: Int, payload: Any? = null) {
        tableRowView.notifyItemChanged(position, payload)
    }

    fun notifyTitleChanged() {
        tableRowView.notifyTitleChanged()
    }

    fun removeColumn(columnIndex: Int) {
        tableRowView.removeColumn(columnIndex)
    }

    /**
     * Visibility changes through this holder are always animated.
     */
    fun updateVisible(visible: Boolean) {
        tableRowView.updateVisible(visible, true)
    }
}
