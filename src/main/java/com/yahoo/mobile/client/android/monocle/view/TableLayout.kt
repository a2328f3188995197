package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.R

class TableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups resolve only after inflate in init, so these views are always present when
     * first used.
     */
    private val headerTitleContainerView: FrameLayout by lazy {
        findViewById(R.id.ymnc_table_headers_title_container)
    }

    private val headerTitleDividerView: View by lazy {
        findViewById(R.id.ymnc_table_headers_title_divider)
    }

    private val headersRecyclerView: RecyclerView by lazy {
        findViewById(R.id.ymnc_table_headers_recycler_view)
    }

    private val headerDividerView: View by lazy {
        findViewById(R.id.ymnc_table_headers_divider)
    }

    private val rowsStickyHeaderContainerView: FrameLayout by lazy {
        findViewById(R.id.ymnc_table_rows_sticky_header_container)
    }

    private val rowsRecyclerView: RecyclerView by lazy {
        findViewById(R.id.ymnc_table_rows_recycler_view)
    }

    val headersAdapter = TableHeaderAdapter()

    private val headersDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)

    val rowsAdapter = TableAdapter()

    private val rowsDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    private val vsyncHelper = TableVsyncHelper()

    private val stickyHeaderView = TableStickyHeaderHelper()

    private val headerTitleAdapter = DefaultConfigurableAdapter()

    private var tableData: TableData? = null

    private var headerTitleViewHolder: TableViewHolder? = null

    init {
        inflate(context, R.layout.ymnc_view_table_layout, this)

        headersRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        headersRecyclerView.adapter = headersAdapter
        headersRecyclerView.addItemDecoration(headersDividerItemDecoration)

        rowsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also {
            // vsyncHelper receives the rows layout manager.
            vsyncHelper.rowsLayoutManager = it
        }
        rowsRecyclerView.adapter = rowsAdapter
        rowsRecyclerView.addItemDecoration(rowsDividerItemDecoration)
    }

    private fun bindHeaderTitle(data: TableData) {
        val uiSpec = data.uiSpec

        headerTitleContainerView.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Gives the title header the same width as the row-title column so the columns
                // line up.
                it.width = uiSpec.rowTitleWidth
                this.layoutParams = it
            }
        }

        uiSpec.viewHolderFactory.run {
            val viewType = this.headerTitleViewType
            // The title view holder is created once and then reused by later binds. Clearing the
            // container first leaves its item view as the only child.
            var viewHolder = headerTitleViewHolder
            if (viewHolder == null) {
                viewHolder = this.createViewHolder(headerTitleContainerView, viewType)
                headerTitleContainerView.removeAllViews()
                headerTitleContainerView.addView(viewHolder.itemView)
                headerTitleViewHolder = viewHolder
                // The adapter configuration, such as click handling, is applied only when the
                // holder is created.
                headerTitleAdapter.configuration.applyTo(viewHolder)
            }
            // Binds through both the factory and setData, always at position 0, since the title is
            // a single cell.
            this.bindViewHolder(viewHolder, 0, data.headerTitleData)
            viewHolder.setData(0, data.headerTitleData)
        }
    }

    /**
     * Out-of-range indices and entries that are not TableRowData are ignored. The row stays in the
     * adapter; only its visibility flag changes.
     */
    fun hideRow(rowIndex: Int) {
        val size = rowsAdapter.itemCount
        if ((rowIndex < 0) || (size <= rowIndex)) {
            return
        }

        rowsAdapter.run {
            (get(rowIndex) as? TableRowData)?.let {
                it.visible = false
                // A partial update carrying the new visibility, so the holder does not fully
                // rebind.
                notifyItemChanged(rowIndex, TableUpdateRowVisiblePayload(false))
            }
        }
    }

    /**
     * Notify changes of data at the column header at [position].
     *
     * @param position Column position to rebind. Columns start from 0 at the LEFT side!
     * @param payload Optional `payload` for updating the header (partially).
     */
    fun notifyHeaderChanged(position: Int, payload: Any? = null) {
        headersAdapter.notifyItemChanged(position, payload)
    }

    /**
     * Only valid after setData; throws IllegalStateException otherwise.
     */
    fun notifyHeaderTitleChanged() {
        tableData?.let {
            bindHeaderTitle(it)
        } ?: throw IllegalStateException("tableData is null")
    }

    /**
     * Notify changes of data at the [TableRowItem] at [itemPosition] in the row at [rowPosition].
     * Columns and Rows start from 0 at the LEFT and TOP sides respectively.
     *
     * @param rowPosition Row position to rebind. Rows start from 0 at the TOP side!
     * @param itemPosition Item position within the row to rebind. Items start from 0 at the LEFT side!
     * @param payload Optional `payload` for updating the row item (partially).
     */
    fun notifyRowItemChanged(rowPosition: Int, itemPosition: Int, payload: Any? = null) {
        // Not bounds-checked. The payload tells the row holder to rebind only the item at
        // itemPosition.
        rowsAdapter.notifyItemChanged(rowPosition, TableNotifyRowItemChangedPayload(itemPosition, payload))
    }

    /**
     * Notify changes of data at the row title on [TableRowData] at index [rowPosition].
     *
     * @param rowPosition Row position to rebind. Rows start from 0 at the TOP side!
     */
    fun notifyRowTitleChanged(rowPosition: Int) {
        // The payload limits the rebind to the row title.
        rowsAdapter.notifyItemChanged(rowPosition, TableNotifyRowTitleChangedPayload())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The header list is registered only while attached and is unregistered before detaching,
        // so the helper never holds it after detach.
        vsyncHelper.registerHeader(headersRecyclerView)
    }

    override fun onDetachedFromWindow() {
        vsyncHelper.unregisterHeader(headersRecyclerView)
        super.onDetachedFromWindow()
    }

    /**
     * Removes one column from the header and from every row. Out-of-range indices are ignored;
     * removing the last column empties both headers and rows.
     */
    fun removeColumn(columnIndex: Int) {
        val size = headersAdapter.itemCount
        if ((columnIndex < 0) || (size <= columnIndex)) {
            return
        }

        val newSize = size - 1

        // With no columns left, rows carry no items, so both adapters are cleared instead of
        // edited.
        if (newSize == 0) {
            headersAdapter.run {
                clear()
                notifyDataSetChanged()
            }
            rowsAdapter.run {
                clear()
                notifyDataSetChanged()
            }
            return
        }

        // Editing header
        headersAdapter.run {
            removeAt(columnIndex)
            notifyItemRemoved(columnIndex)
            notifyItemRangeChanged(columnIndex, size - columnIndex - 1)
        }

        // Editing rows somewhat expensively
        (0 until rowsAdapter.itemCount).forEach { rowIndex ->
            val rowData = rowsAdapter[rowIndex] as? TableRowData ?: return@forEach
            // Each row is replaced by a copy rather than edited in place. Entries that are not
            // TableRowData are left as they are. Every TableRowData row must have an item at
            // columnIndex, or removeAt throws.
            val newRowItems = rowData.rowItems.toMutableList()
            newRowItems.removeAt(columnIndex)
            rowsAdapter[rowIndex] = rowData.copy(
                rowItems = newRowItems,
            )
            // The payload lets the row holder drop just that column instead of rebinding the whole
            // row.
            rowsAdapter.notifyItemChanged(rowIndex, TableRemoveColumnPayload(columnIndex))
        }
    }

    /**
     * Out-of-range indices are ignored.
     */
    fun removeRow(rowIndex: Int) {
        if (rowIndex < 0) {
            return
        }

        val size = rowsAdapter.itemCount
        if (size <= rowIndex) {
            return
        }

        rowsAdapter.run {
            removeAt(rowIndex)
            notifyItemRemoved(rowIndex)
            // Rebinds the rows that followed the removed one so position-dependent binding
            // refreshes.
            notifyItemRangeChanged(rowIndex, size - rowIndex - 1)
        }
    }

    fun setData(data: TableData) {
        tableData = data

        val uiSpec = data.uiSpec

        bindHeaderTitle(data)

        headerTitleDividerView.run {
            setBackgroundColor(uiSpec.dividerColor)
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.width = uiSpec.dividerSize
                layoutParams = it
            }
        }

        headerDividerView.run {
            setBackgroundColor(uiSpec.dividerColor)
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.height = uiSpec.dividerSize
                layoutParams = it
            }
        }

        // Each decoration gets its own drawable from a separate createDividerDrawable call.
        headersDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())

        rowsDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())

        headersAdapter.run {
            this.uiSpec = uiSpec
            clear()
            addAll(data.headers)
            notifyDataSetChanged()
        }

        rowsAdapter.run {
            // The rows adapter shares this layout's vsyncHelper, which the header list is
            // registered with while attached.
            this.vsyncHelper = this@TableLayout.vsyncHelper
            this.uiSpec = uiSpec
            clear()
            addAll(data.rows)
            notifyDataSetChanged()
        }

        // setData may be called repeatedly; the sticky header is detached first so it is attached
        // to the rows list only once.
        if (stickyHeaderView.isAttached) {
            stickyHeaderView.detach()
        }
        stickyHeaderView.attach(rowsRecyclerView, rowsStickyHeaderContainerView, uiSpec)
    }

    /**
     * Register a listener to a non-title column header item whose [ViewHolder][RecyclerView.ViewHolder] is an instance of [holderClass].
     *
     * @param holderClass Class of [ViewHolder][RecyclerView.ViewHolder] to match
     * the one used as non-title header.
     */
    fun setOnHeaderClickListener(
        holderClass: Class<out TableViewHolder>,
        listener: OnViewHolderClickListener,
    ) {
        headersAdapter.eventHub {
            setOnClickListener(
                holderClass,
                listener,
            )
        }
    }

    /**
     * Register a listener to the title column header item.
     */
    fun setOnHeaderTitleClickListener(
        listener: OnViewHolderClickListener,
    ) {
        headerTitleAdapter.eventHub {
            setOnClickListener(childOf(TableViewHolder::class.java), listener)
        }
    }

    /**
     * Register a listener to a row item whose [ViewHolder][RecyclerView.ViewHolder] is an instance of [holderClass].
     *
     * @param holderClass Class of [ViewHolder][RecyclerView.ViewHolder] to match
     * the one used as row item.
     */
    fun setOnRowItemClickListener(
        holderClass: Class<out TableViewHolder>,
        listener: OnViewHolderClickListener,
    ) {
        rowsAdapter.eventHub {
            setOnClickListener(
                holderClass,
                listener,
            )
        }
    }

    /**
     * Register a listener to a row whose [ViewHolder][RecyclerView.ViewHolder] is an instance of [holderClass].
     *
     * @param holderClass Class of [ViewHolder][RecyclerView.ViewHolder] to match
     * the one used for the title of the row.
     */
    fun setOnRowTitleClickListener(
        holderClass: Class<out TableViewHolder>,
        listener: OnViewHolderClickListener,
    ) {
        rowsAdapter.eventHub {
            setOnClickListener(
                holderClass,
                listener,
            )
        }
    }

    /**
     * Mirror of hideRow: ignores out-of-range indices and entries that are not TableRowData.
     */
    fun showRow(rowIndex: Int) {
        val size = rowsAdapter.itemCount

        if ((rowIndex < 0) || (size <= rowIndex)) {
            return
        }

        rowsAdapter.run {
            (get(rowIndex) as? TableRowData)?.let {
                it.visible = true
                notifyItemChanged(rowIndex, TableUpdateRowVisiblePayload(true))
            }
        }
    }
}
