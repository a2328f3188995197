/*
 * Drives a RecyclerView table in which the adapter is itself the mutable item list. TableRowData
 * items become row holders, and every other item is typed, created and bound by uiSpec's
 * viewHolderFactory. Partial binds deliver payload objects to rows. uiSpec and vsyncHelper must be
 * assigned before the first layout pass.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * Table
 *
 * Note: Notifications mostly handled differently than in the typical list adapter [RecyclerView.Adapter]:
 *
 * Row data:
 * For rows to behave correctly in order to allow case where number of columns change column for row,
 * Instead of [RecyclerView.Adapter.notifyItemInserted] or related API
 * use [com.yahoo.mobile.client.android.monocle.view.TableNotifyRowTitleChangedPayload]
 * and [com.yahoo.mobile.client.android.monocle.view.TableNotifyRowItemChangedPayload]
 * For rows to behave correctly in order to allow row visibility changes, use [TableUpdateRowVisiblePayload]
 *
 * Header data and overviews:
 * for any of these items, use the methods like [notifyItemChanged]
 */
@Suppress("Unused", "MemberVisibilityCanPrivate")
class TableAdapter: RecyclerView.Adapter<ViewHolder>(), ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<Any> by DefaultDataSet(),
        TableTestInfoRetriever {

    lateinit var uiSpec: TableUiSpec
    lateinit var vsyncHelper: TableVsyncHelper

    companion object {
        /**
         * Reserved view type for rows, placed near Int.MAX_VALUE. Any factory view type equal to
         * it would wrongly get a row holder.
         */
        const val VIEW_TYPE_ROW = Int.MAX_VALUE - 1
    }

    override fun getItemCount() = this.size

    override fun getItemViewType(position: Int): Int = when (val item = this[position]) {
        is TableRowData -> VIEW_TYPE_ROW
        else -> uiSpec.viewHolderFactory.getItemViewType(item)
    }

    /**
     * Counts only TableRowData items whose visible flag is set, so other items and hidden rows are
     * skipped; two visible rows and one hidden row among five items gives 2.
     */
    override fun getVisibleRowCount(): Int = (0 until itemCount).map { this[it] }.count { it is TableRowData && it.visible }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this[position]
        // Hands position and item to the listing library's setData before the typed bind below.
        holder.setData(position, item)
        when (holder) {
            is TableRowViewHolder -> {
                val rowData = item as TableRowData
                holder.bindTo(rowData, uiSpec, vsyncHelper)
            }
            is TableViewHolder -> uiSpec.viewHolderFactory.bindViewHolder(holder, position, item)
            else -> throw IllegalStateException("Unsupported holder type ${holder.javaClass.simpleName}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return (when (viewType) {
            VIEW_TYPE_ROW -> TableRowViewHolder(parent)
            else -> uiSpec.viewHolderFactory.createViewHolder(parent, viewType)
        }).also {
            // Each new holder, whether a row or factory-made, gets the adapter's shared
            // configuration applied once here.
            configuration.applyTo(it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, the base adapter routes to the full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        when (holder) {
            is TableRowViewHolder -> {
                // Row payloads are applied in the order they were queued, and payload types not
                // matched here are ignored.
                payloads.forEach { payload ->
                    when (payload) {
                        is TableNotifyRowItemChangedPayload -> {
                            holder.notifyItemChanged(payload.itemPosition, payload.payload)
                        }
                        is TableNotifyRowTitleChangedPayload -> {
                            holder.notifyTitleChanged()
                        }
                        is TableRemoveColumnPayload -> {
                            holder.removeColumn(payload.columnIndex)
                        }
                        is TableUpdateRowVisiblePayload -> {
                            holder.updateVisible(payload.visible)
                        }
                    }
                }
            }
            is TableViewHolder -> {
                // Non-row holders receive the payloads unchanged for the factory to handle; any
                // other holder type is ignored on partial binds.
                uiSpec.viewHolderFactory.bindViewHolder(holder, position, get(position), payloads)
            }
        }
    }
}
