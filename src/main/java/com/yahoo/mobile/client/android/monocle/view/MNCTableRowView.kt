/*
 * Shows one table row made of a title view built by a factory from the row's spec, a divider, and
 * a horizontal list of items, and collapses or expands that list with or without animation.
 * setData must run first, because it stores the position, data, spec and helper that rebindRow,
 * bindTitle and the attach and detach hooks read later. One adapter, created with the view, drives
 * the list; setData refills it and then applies the row's expanded state without animation.
 * Expanding and collapsing share one height animator and one alpha animator, and each new call
 * cancels both before it starts over.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.ValueAnimator
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ViewHolderClickEventBinder
import com.yahoo.mobile.client.android.monocle.R

internal class MNCTableRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily because the child views exist only after init has inflated the layout into
     * this view.
     */
    private val rowContainer: ConstraintLayout by lazy {
        findViewById(R.id.ymnc_table_row_container) as ConstraintLayout
    }

    private val titleContainer : FrameLayout by lazy {
        findViewById(R.id.ymnc_table_row_title_container) as FrameLayout
    }
    private val dividerView : View by lazy {
        findViewById(R.id.ymnc_table_row_divider)
    }
    private val itemsRecyclerView : RecyclerView by lazy {
        findViewById(R.id.ymnc_table_row_items_recycler_view) as RecyclerView
    }
    /**
     * A single adapter is kept for the life of the view; setData replaces its contents rather than
     * swapping adapters.
     */
    private val itemAdapter: RowItemAdapter = RowItemAdapter()
    /**
     * Added to the list once in init; setData only adjusts it from the spec on each bind.
     */
    private val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)

    /**
     * Null until the first setData call; rebindRow throws if it is read while still null.
     */
    private var uiSpec: UiSpec? = null
    private var rowViewHolder: RowViewHolder? = null

    /**
     * Stored so the attach and detach hooks can register and unregister this row's list with the
     * helper.
     */
    private var vsyncHelper: VsyncHelper? = null
    private var rowPosition : Int? = null
    private var rowData: RowData? = null

    private val clickEventBinder: ViewHolderClickEventBinder = ViewHolderClickEventBinder()
    /**
     * Returns the same binder that bindTitle passes to the title view holder, so title clicks are
     * delivered through it.
     */
    internal val titleClickEventBinder: ViewHolderClickEventBinder
        get() = clickEventBinder

    val clickableRecyclerView: RecyclerView get() = itemsRecyclerView

    /**
     * The list height at full size, measured on the first animated expand and then reused by every
     * later one.
     */
    private var fullExpandedHeight: Int? = null

    private var heightAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null

    /**
     * The layout must be inflated before the lazy lookups below run, or findViewById would return
     * nothing to cast.
     */
    init {
        inflate(context, R.layout.ymnc_view_table_row, this)

        itemsRecyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        itemsRecyclerView.adapter = itemAdapter
        itemsRecyclerView.addItemDecoration(itemDecoration)
    }

    /**
     * Registers the list only when setData has already supplied a position and a helper; a row
     * attached before any bind is skipped.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val rowPos = rowPosition
        val vsyncHelper = vsyncHelper
        if (rowPos != null && vsyncHelper != null) {
            vsyncHelper.attach(rowPos, itemsRecyclerView)
        }
    }

    /**
     * Unregisters with the same position before calling super, mirroring onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        val rowPos = rowPosition
        val vsyncHelper = vsyncHelper
        if (rowPos != null && vsyncHelper != null) {
            vsyncHelper.detach(rowPos, itemsRecyclerView)
        }

        super.onDetachedFromWindow()
    }

    fun setData(
        rowPosition: Int,
        rowData: RowData,
        uiSpec: UiSpec,
        vsyncHelper: VsyncHelper
    ) {
        this.rowData = rowData
        this.uiSpec = uiSpec
        this.rowPosition = rowPosition
        this.vsyncHelper = vsyncHelper

        (titleContainer.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The title width comes from the spec and is applied only when the parent is a
            // ConstraintLayout; otherwise the width is left unchanged.
            it.width = uiSpec.titleWidth
            titleContainer.layoutParams = it
        }

        bindTitle(rowPosition, rowData, uiSpec)

        // Row 3, for example, gets the description "MNCTableRowRecyclerView#3".
        itemsRecyclerView.contentDescription = "MNCTableRowRecyclerView#$rowPosition"
        dividerView.setBackgroundColor(uiSpec.dividerColor)
        (dividerView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.width = uiSpec.dividerWidth
            dividerView.layoutParams = it
        }
        itemDecoration.a(uiSpec.dividerInset)

        // The spec and position are set before the items are replaced, so the full refresh binds
        // every item with the current values.
        with(itemAdapter) {
            setUiSpec(uiSpec)
            setRowPosition(rowPosition)
            clear()
            addAll(rowData.items)
            notifyDataSetChanged()
        }

        // Applied without animation so a rebound row shows its stored state at once.
        setExpanded(rowData.isExpanded, false)
    }

    /**
     * The payload is passed on so the adapter can do a partial rebind of that one item.
     */
    fun refreshItem(itemPosition: Int, payload: Any?) {
        itemAdapter.notifyItemChanged(itemPosition, payload)
    }

    /**
     * Rebinds only the title; the items list and the divider are left as they are.
     */
    fun rebindRow() {
        val rowPosition = rowPosition
        val rowData = rowData
        val uiSpec = uiSpec

        if (rowPosition == null) {
            throw IllegalStateException("rowPosition is null")
        }

        if (rowData == null) {
            throw IllegalStateException("rowData is null")
        }

        if (uiSpec == null) {
            throw IllegalStateException("uiSpec is null")
        }

        bindTitle(rowPosition, rowData, uiSpec)
    }

    fun removeRow(itemPosition: Int) {
        val itemCount = itemAdapter.itemCount
        itemAdapter.remove(itemPosition)
        itemAdapter.notifyItemRemoved(itemPosition)

        // itemCount is read before the removal, so the count covers the items that followed the
        // removed one. With 5 items and position 1, this notifies 3 items starting at position 1.
        itemAdapter.notifyItemRangeChanged(itemPosition, itemCount - itemPosition - 1)
    }

    fun setExpanded(expanded: Boolean, animation: Boolean) {
        // Returns without any change when the list is not laid out in a ConstraintLayout.
        val layoutParams = itemsRecyclerView.layoutParams as? ConstraintLayout.LayoutParams ?: return

        // Cancel in-progress animations.
        heightAnimator?.cancel()
        alphaAnimator?.cancel()
        
        // The instant path sets the height to wrap_content or 0 directly and restores full alpha.
        if (!animation) {
            // Reset alpha value in case set to zero.
            rowContainer.alpha = 1f
            rowContainer.postInvalidateOnAnimation()

            layoutParams.height = if (expanded) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
            itemsRecyclerView.layoutParams = layoutParams
            return
        }

        val fromHeight: Int
        val toHeight: Int
        val heightStartDelay: Long
        val alphaStartDelay: Long
        val fromAlpha: Float
        val toAlpha: Float
        // When expanding, the height grows over 0–200 ms and the items fade in over 200–300 ms.
        // When collapsing, they fade out over 0–100 ms and the height shrinks over 100–300 ms, so
        // the items are never visible while the height is changing.
        if (expanded) {
            fromHeight = 0
            toHeight = getFullExpandedHeight()
            heightStartDelay = 0
            alphaStartDelay = 200

            fromAlpha = 0f
            toAlpha = 1f
        } else {
            // Starts from the current height, so collapsing part way through an expand shrinks
            // from wherever the list is.
            fromHeight = itemsRecyclerView.height
            toHeight = 0
            heightStartDelay = 100
            alphaStartDelay = 0

            fromAlpha = 1f
            toAlpha = 0f
        }

        val heightAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = heightStartDelay
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // With fromHeight 0, toHeight 300 and value 0.5, the height becomes 150.
                layoutParams.height = (fromHeight + (toHeight - fromHeight) * value).toInt()
                itemsRecyclerView.layoutParams = layoutParams
            }
        }
        this@MNCTableRowView.heightAnimator = heightAnimator
        heightAnimator.start()

        val alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha).apply {
            // When expanding, the container is made transparent right away, so the items stay
            // hidden during the 200 ms delay while the height grows.
            if (alphaStartDelay > 0) {
                rowContainer.alpha = fromAlpha
                this@MNCTableRowView.postInvalidateOnAnimation()
            }

            startDelay = alphaStartDelay
            duration = 100
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                rowContainer.alpha = animator.animatedValue as Float
                rowContainer.postInvalidateOnAnimation()
            }
        }
        this@MNCTableRowView.alphaAnimator = alphaAnimator
        alphaAnimator.start()
    }

    /**
     * Returns the cached value if one exists; otherwise it measures the list at wrap_content, no
     * wider than the screen and with unbounded height, and caches the result.
     */
    private fun getFullExpandedHeight(): Int {
        val fullExpandedHeight = fullExpandedHeight
        if (fullExpandedHeight != null) {
            return fullExpandedHeight
        }

        // Returns 0 without caching it when the list is not in a ConstraintLayout.
        val layoutParams = itemsRecyclerView.layoutParams as? ConstraintLayout.LayoutParams ?: return 0

        // The height must be wrap_content before measuring, or the measurement would reflect the
        // collapsed height.
        itemsRecyclerView.layoutParams = layoutParams.apply {
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }

        val width = resources.displayMetrics.widthPixels
        itemsRecyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        return itemsRecyclerView.measuredHeight.also {
            this@MNCTableRowView.fullExpandedHeight = it
        }
    }

    /**
     * Binds the row title through the view holder factory of the [UiSpec].
     * The title view holder is created on the first bind and reused afterwards.
     */
    private fun bindTitle(rowPosition: Int, rowData: RowData, uiSpec: UiSpec) {
        val data = rowData.title
        val viewHolderFactory = uiSpec.rowViewHolderFactory
        val viewType = viewHolderFactory.viewType

        // Create the view holder only once
        var rowViewHolder = rowViewHolder
        if (rowViewHolder == null) {
            rowViewHolder = viewHolderFactory.createViewHolder(this, viewType)
            // Clears the title container before adding the holder's view, so only this one title
            // view is shown.
            titleContainer.removeAllViews()
            titleContainer.addView(rowViewHolder.itemView)
            this.rowViewHolder = rowViewHolder
        }
        // The factory binds with position 0; the holder's position is then set to the row position
        // for later use.
        viewHolderFactory.bindViewHolder(rowViewHolder, 0, data)
        rowViewHolder.position = rowPosition
        rowViewHolder.data = data
        rowViewHolder.bindClickEvents(clickEventBinder)
    }
}
