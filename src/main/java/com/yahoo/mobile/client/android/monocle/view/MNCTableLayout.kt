/*
 * A FrameLayout that inflates a table with a fixed title cell, a horizontal header list and a
 * vertical list of rows, all styled from the UI spec carried by a TableData. setData must run
 * first: it stores the data, binds the title cell, sizes and colours the dividers, refills both
 * adapters and re-attaches the sticky header helper, and refresh throws if it has not run. One
 * VsyncHelper is shared by the rows layout manager, the header RecyclerView (while attached to a
 * window) and the rows adapter. Column removal, row selection and item updates edit the adapters'
 * data in place and post payload objects so that rows can rebind partially.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ViewHolderClickEventBinder
import com.yahoo.mobile.client.android.monocle.R

class MNCTableLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the data from the last setData call, and refresh reads it back.
     */
    private var tableData: TableData? = null

    /**
     * These lookups run on first access through the getters below, so they only find views once
     * init has inflated the layout.
     */
    private val headerTitleContainerLazy = lazy { findViewById<FrameLayout>(R.id.ymnc_table_headers_title_container) }

    private val headerTitleDividerLazy = lazy { findViewById<View>(R.id.ymnc_table_headers_title_divider) }
    private val headersRecyclerLazy = lazy { findViewById<RecyclerView>(R.id.ymnc_table_headers_recycler_view) }
    private val headerDividerLazy = lazy { findViewById<View>(R.id.ymnc_table_headers_divider) }
    private val rowsStickyHeaderLazy = lazy { findViewById<FrameLayout>(R.id.ymnc_table_rows_sticky_header_container) }
    private val rowsRecyclerLazy = lazy { findViewById<RecyclerView>(R.id.ymnc_table_rows_recycler_view) }

    /**
     * Created on the first title bind and reused afterwards, so a later TableData whose spec has a
     * different title factory still binds into this first holder.
     */
    private var titleHolder: RowViewHolder? = null

    private val headersAdapter = HeadersAdapter()
    /**
     * The orientation matches the horizontal layout manager of the header list, and setData
     * replaces the drawable with the spec's divider.
     */
    private val headersDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)

    private val rowsAdapter = RowsAdapter()
    private val rowsDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    private val headersScrollListener = VsyncHelper()
    private val stickyHeaderHelper = StickyHeaderHelper()

    private val clickEventBinder = ViewHolderClickEventBinder()

    /**
     * The inflate call has to come first, because every recycler getter used below resolves its
     * view lazily with findViewById.
     */
    init {
        inflate(context, R.layout.ymnc_view_table_layout, this)

        headersRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        headersRecyclerView.adapter = headersAdapter
        headersRecyclerView.addItemDecoration(headersDecoration)

        val linearLayoutManager = LinearLayoutManager(context)
        // The scroll helper receives the rows layout manager before that manager is handed to the
        // rows RecyclerView.
        headersScrollListener.attach(linearLayoutManager)

        rowsRecyclerView.layoutManager = linearLayoutManager
        rowsRecyclerView.adapter = rowsAdapter
        rowsRecyclerView.addItemDecoration(rowsDecoration)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The header list is attached here, not in init, so it can be paired with the detach in
        // onDetachedFromWindow.
        headersScrollListener.attach(headersRecyclerView)
    }

    override fun onDetachedFromWindow() {
        // The helper is detached before super runs, while the view is still attached.
        headersScrollListener.detach(headersRecyclerView)
        super.onDetachedFromWindow()
    }

    fun setData(data: TableData) {
        this.tableData = data
        val UISpec = data.uiSpec


        bindHeaderTitle(data)


        headerTitleDividerView.setBackgroundColor(UISpec.dividerColor)
        // The spec's thickness is applied only when the layout params are ConstraintLayout params,
        // and it is ignored otherwise; reassigning the params requests a new layout.
        headerTitleDividerView.layoutParams.let { layoutParams ->
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.width = UISpec.dividerThickness()
                headerTitleDividerView.layoutParams = layoutParams
            }
        }

        headerDividerView.setBackgroundColor(UISpec.dividerColor)
        headerDividerView.layoutParams.let { layoutParams ->
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.height = UISpec.dividerThickness()
                headerDividerView.layoutParams = layoutParams
            }
        }

        headersDecoration.setDrawable(UISpec.dividerDrawable())
        rowsDecoration.setDrawable(UISpec.dividerDrawable())

        headersAdapter.setUiSpec(UISpec)
        // Clearing before addAll replaces the old contents instead of appending to them, and
        // notifyDataSetChanged then rebinds every item.
        headersAdapter.clear()
        headersAdapter.addAll(data.headers)
        headersAdapter.notifyDataSetChanged()

        rowsAdapter.setHeadersScrollListener(headersScrollListener)
        rowsAdapter.setUiSpec(UISpec)
        rowsAdapter.clear()
        rowsAdapter.addAll(data.rows)
        rowsAdapter.notifyDataSetChanged()

        // Resetting first means that repeated setData calls leave a single attachment instead of
        // stacking them.
        if (stickyHeaderHelper.isActive()) {
            stickyHeaderHelper.reset()
        }
        stickyHeaderHelper.attach(rowsRecyclerView, rowsStickyHeaderContainerView, UISpec)
    }

    fun <T : BaseViewHolder> setOnHeaderTitleClickListener(listener: OnClickViewHolderListener<T>) {
        // The listener is stored in the shared binder, and bindHeaderTitle hands that binder to
        // the title holder, so it also covers a title that was bound earlier.
        clickEventBinder.setCallback(listener)
    }

    fun <T : BaseViewHolder> setOnHeaderClickListener(holderClass: Class<T>, listener: OnClickViewHolderListener<T>) {
        headersAdapter.setOnClickListener(holderClass, listener)
    }

    fun <T : BaseViewHolder> setOnRowTitleClickListener(listener: OnClickViewHolderListener<T>) {
        rowsAdapter.setOnClickListener(listener)
    }

    fun <T : BaseViewHolder> setOnRowItemClickListener(holderClass: Class<T>, listener: OnClickViewHolderListener<T>) {
        // RowItemViewHolder is passed as the first class argument, together with the caller's
        // holder class.
        rowsAdapter.setOnRecyclerViewClickListener(RowItemViewHolder::class.java, holderClass, listener)
    }

    fun refresh() {
        // Only the title cell is rebound; the headers and rows keep their current adapter data.
        val data = tableData ?: throw IllegalStateException("tableData is null")

        bindHeaderTitle(data)
    }

    fun notifyRowChanged(rowPosition: Int, itemPosition: Int, data: Any? = null) {
        // The payload carries the index of the cell inside the row and optional data, so the row
        // can update one cell instead of rebinding completely.
        rowsAdapter.notifyItemChanged(rowPosition, RowChangePayload(itemPosition, data))
    }

    fun removeColumn(columnPosition: Int) {
        val columnCount = headersAdapter.getItemCount()
        // An out-of-range position is ignored quietly.
        if (columnPosition < 0 || columnCount <= columnPosition) {
            return
        }

        // When removing the only column, both adapters are cleared, so the rows vanish together
        // with the header.
        if (columnCount - 1 == 0) { // remove last column
            headersAdapter.clear()
            headersAdapter.notifyDataSetChanged()

            rowsAdapter.clear()
            rowsAdapter.notifyDataSetChanged()

            return
        }

        headersAdapter.remove(columnPosition)
        headersAdapter.notifyItemRemoved(columnPosition)
        // Rebinds the headers that shifted into the removed position and beyond. For example, with
        // 5 columns and position 1 removed, the range starts at 1 and has a count of 3.
        headersAdapter.notifyItemRangeChanged(columnPosition, (columnCount - columnPosition - 1))

        // Each RowData row is replaced by a copy without that cell, and rows of other types are
        // left as they are.
        for (i in 0..rowsAdapter.getItemCount() - 1) {
            val row = rowsAdapter.getData(i)

            if (row is RowData) {
                // toMutableList builds a new list, so the old row object keeps its own cells;
                // removeAt throws if a row has no more cells than columnPosition.
                val columns =  row.rows.toMutableList()
                columns.removeAt(columnPosition)

                rowsAdapter.set(i, row.copy(rows = columns))
                rowsAdapter.notifyItemChanged(i, ColumnRemovedPayload(columnPosition))
            }
        }
    }

    fun selectRow(rowPosition: Int) {
        val rowCount = rowsAdapter.getItemCount()
        if (rowPosition < 0 || rowCount <= rowPosition) {
            return
        }

        val row = rowsAdapter.getData(rowPosition)
        if (row is RowData) {
            // The selected flag is set on the existing row object, and the SelectionPayload lets
            // the holder update without a full rebind.
            row.selected = true
            rowsAdapter.notifyItemChanged(rowPosition, SelectionPayload(true))
        }
    }

    fun deselectRow(rowPosition: Int) {
        val rowCount = rowsAdapter.getItemCount()
        if (rowPosition < 0 || rowCount <= rowPosition) {
            return
        }

        val row = rowsAdapter.getData(rowPosition)
        if (row is RowData) {
            row.selected = false
            rowsAdapter.notifyItemChanged(rowPosition, SelectionPayload(false))
        }
    }

    /**
     * Callers receive the live adapter, so their changes act on the same data that the table
     * methods use.
     */
    fun getHeadersAdapter(): ArrayDataAdapter<Any> {
        return headersAdapter
    }

    fun getRowsAdapter(): ArrayDataAdapter<Any> {
        return rowsAdapter
    }

    private fun bindHeaderTitle(data: TableData) {
        val UISpec = data.uiSpec

        headerTitleContainerView.layoutParams.let { layoutParams ->
            if (layoutParams is ConstraintLayout.LayoutParams) {
                // The title width comes from the spec and, as with the dividers, is applied only
                // to ConstraintLayout params.
                layoutParams.width = UISpec.titleWidth()
                headerTitleContainerView.layoutParams = layoutParams
            }
        }

        val viewHolderFactory = UISpec.titleViewHolderFactory()
        val viewType = viewHolderFactory.viewType()

        var holder = titleHolder
        // The first bind creates the holder in the container, removes any views already there and
        // adds the holder's itemView.
        if (holder == null) {
            holder = viewHolderFactory.createViewHolder(headerTitleContainerView, viewType)
            headerTitleContainerView.removeAllViews()
            headerTitleContainerView.addView(holder.itemView)

            titleHolder = holder
        }

        // The title is bound at position 0, and then stored as the holder's data before the click
        // binder is bound to it.
        viewHolderFactory.bindViewHolder(holder, 0, data.title())

        holder.data = data.title()
        holder.bindClickListener(clickEventBinder)
    }

    /**
     * Each getter resolves its lazy lookup on first use and returns the cached view after that.
     */
    private val headerTitleContainerView: FrameLayout
        get() {
            return headerTitleContainerLazy.value
        }

    private val headerTitleDividerView: View
        get() {
            return headerTitleDividerLazy.value
        }

    private val headersRecyclerView: RecyclerView
        get() {
            return headersRecyclerLazy.value
        }

    private val headerDividerView: View
        get() {
            return headerDividerLazy.value
        }

    private val rowsStickyHeaderContainerView: FrameLayout
        get() {
            return rowsStickyHeaderLazy.value
        }

    private val rowsRecyclerView: RecyclerView
        get() {
            return rowsRecyclerLazy.value
        }
}
