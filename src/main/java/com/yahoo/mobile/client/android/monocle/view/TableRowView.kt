/*
 * Draws one table row as a title cell on the left and a horizontal list of item cells, split by a
 * divider, and can fold the item list away or open it again. `setData` must run first: it stores
 * the row position, data, UI spec and vsync helper, then binds the title, styles the divider,
 * refills the item adapter and sets visibility without animation. `notifyTitleChanged`, the attach
 * and detach hooks and `removeColumn` all work from that stored state. Animated expansion grows
 * the list to a height that is measured once and then reused.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.R

class TableRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These lookups are lazy, so they only resolve after `init` has inflated the layout into this
     * view.
     */
    private val rowContainer by lazy { findViewById<ConstraintLayout>(R.id.ymnc_table_row_container) }
    private val titleContainer by lazy { findViewById<FrameLayout>(R.id.ymnc_table_row_title_container) }
    private val dividerView by lazy { findViewById<View>(R.id.ymnc_table_row_divider) }
    private val itemsRecyclerView by lazy {
        findViewById<RecyclerView>(R.id.ymnc_table_row_items_recycler_view)
    }

    private val itemsAdapter = TableRowItemAdapter()
    private val itemsDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
    private val titleAdapter = DefaultConfigurableAdapter()

    private var rowData: TableRowData? = null
    private var uiSpec: TableUiSpec? = null
    private var rowPosition: Int? = null
    private var vsyncHelper: TableVsyncHelper? = null

    /**
     * Filled by the first `getFullExpandedHeight` call and never cleared in this class, so later
     * expands reuse the first measured height.
     */
    private var cachedFullExpandedHeight: Int? = null

    /**
     * Both animators are kept so a new `updateVisible` call can cancel any animation still running
     * before it starts its own.
     */
    private var runningAlphaAnimator: ValueAnimator? = null
    private var runningHeightAnimator: ValueAnimator? = null

    /**
     * The title holder is created on the first bind and reused afterwards; only its data is
     * rebound.
     */
    private var titleViewHolder: TableViewHolder? = null

    init {
        inflate(context, R.layout.ymnc_view_table_row, this)

        itemsRecyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = itemsAdapter
            addItemDecoration(itemsDividerItemDecoration)
        }
    }

    /**
     * On the first call this creates the title holder through the spec's factory, clears the title
     * container, adds the holder's view and applies the title adapter's configuration. Every call
     * then sets the holder's row, has the factory bind it and sets its data at index 0.
     */
    private fun bindRowTitle(rowPosition: Int, rowData: TableRowData, uiSpec: TableUiSpec) {
        rowData.rowTitleData.let { it ->
            uiSpec.viewHolderFactory.let { viewHolderFactory ->
                val viewHolderType = viewHolderFactory.rowTitleViewType
                val viewHolder = titleViewHolder ?: viewHolderFactory.createViewHolder(
                    this,
                    viewHolderType
                ).also { titleViewHolder ->
                    titleContainer.removeAllViews()
                    titleContainer.addView(titleViewHolder.itemView)
                    this.titleViewHolder = titleViewHolder
                    titleAdapter.configuration.applyTo(titleViewHolder)
                }

                // The title is a single item, so it is bound at index 0, after the holder learns its row.
                viewHolder.rowPosition = rowPosition
                viewHolderFactory.bindViewHolder(viewHolder, 0, it)
                viewHolder.setData(0, it)
            }
        }
    }

    /**
     * Returns the cached height if there is one. Otherwise it sets the item list to
     * `WRAP_CONTENT`, measures it with width at most the screen width and no height limit, then
     * caches and returns the measured height. It returns 0 without caching when the list's params
     * are not `ConstraintLayout` params. The `WRAP_CONTENT` height it leaves behind is overwritten
     * by the height animator's updates.
     */
    private fun getFullExpandedHeight(): Int {
        return cachedFullExpandedHeight ?: run {
            itemsRecyclerView.run {
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams ?: return 0)
                    .apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                val maxWidth = this@TableRowView.resources.displayMetrics.widthPixels
                measure(
                    MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )

                measuredHeight
            }.also {
                this@TableRowView.cachedFullExpandedHeight = it
            }
        }
    }

    /**
     * Exposed so the holder can register this list as a nested recycler view.
     */
    val clickableRecyclerView: RecyclerView get() = itemsRecyclerView

    fun notifyItemChanged(position: Int, payload: Any? = null) {
        itemsAdapter.notifyItemChanged(position, payload)
    }

    /**
     * Rebinds the title from the state stored by `setData`, and throws `IllegalStateException` if
     * that has not run yet.
     */
    fun notifyTitleChanged() {
        bindRowTitle(
            rowPosition ?: throw IllegalStateException("rowPosition is null"),
            rowData ?: throw IllegalStateException("rowData is null"),
            uiSpec ?: throw IllegalStateException("uiSpec is null")
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The list is registered only when a row position is known; a row attached before
        // `setData` stays unregistered.
        rowPosition?.let { row ->
            vsyncHelper?.register(row, itemsRecyclerView)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregisters with the same row and list used when registering, before the base detach
        // runs.
        rowPosition?.let { row ->
            vsyncHelper?.unregister(row, itemsRecyclerView)
        }
        super.onDetachedFromWindow()
    }

    fun removeColumn(columnIndex: Int) {
        // The count is read before removal and used to size the changed range that follows the
        // removed column.
        val itemCount = itemsAdapter.itemCount
        itemsAdapter.removeAt(columnIndex)
        itemsAdapter.notifyItemRemoved(columnIndex)
        itemsAdapter.notifyItemRangeChanged(
            columnIndex + 1,
            itemCount - columnIndex - 1
        )
    }

    /**
     * Stores the state first, because `bindRowTitle` and the later callbacks read it.
     */
    fun setData(
        rowPosition: Int,
        rowData: TableRowData,
        uiSpec: TableUiSpec,
        vsyncHelper: TableVsyncHelper
    ) {
        this.rowData = rowData
        this.uiSpec = uiSpec
        this.rowPosition = rowPosition
        this.vsyncHelper = vsyncHelper

        titleContainer.run {
            // The title width comes from the spec, and the step is skipped if the params are not
            // `ConstraintLayout` params.
            layoutParams =
                (layoutParams as? ConstraintLayout.LayoutParams ?: return@run).apply {
                    width = uiSpec.rowTitleWidth
                }
        }

        bindRowTitle(rowPosition, rowData, uiSpec)

        itemsRecyclerView.run {
            // For example, row 3 gets `MNCTableRowRecyclerView#3`.
            contentDescription = "MNCTableRowRecyclerView#$rowPosition"
        }

        dividerView.run {
            setBackgroundColor(uiSpec.dividerColor)
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams ?: return@run).apply {
                width = uiSpec.dividerSize
            }
        }

        itemsDividerItemDecoration.setDrawable(uiSpec.createDividerDrawable())

        // The adapter gets the spec and row before its contents are replaced with this row's items
        // and fully refreshed.
        itemsAdapter.run {
            this.uiSpec = uiSpec
            this.rowPosition = rowPosition
            clear()
            addAll(rowData.rowItems)
            notifyDataSetChanged()
        }

        // Sync row visibility without animation
        updateVisible(rowData.visible, false)
    }

    /**
     * Cancels any running animators first. Without animation it resets the alpha to 1 and sets the
     * height to `WRAP_CONTENT` or 0. Nothing changes if the list's params are not
     * `ConstraintLayout` params.
     */
    fun updateVisible(visible: Boolean, animated: Boolean) {
        itemsRecyclerView.run {
            val params = layoutParams as? ConstraintLayout.LayoutParams ?: return@run

            runningHeightAnimator?.cancel()
            runningAlphaAnimator?.cancel()

            if (!animated) {
                rowContainer.apply {
                    alpha = 1F
                    postInvalidateOnAnimation()
                }

                itemsRecyclerView.apply {
                    this.layoutParams = params.apply {
                        height = if (visible) {
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            0
                        }
                    }
                }

                return
            }

            val startHeight: Int
            val endHeight: Int
            val startAlpha: Float
            val endAlpha: Float
            val startDelay: Long
            val updateDelay: Long

            // Expanding grows the height from 0 right away over 200 ms, then fades in over 100 ms
            // after a 200 ms delay. Collapsing fades out at once over 100 ms, then shrinks from
            // the current height after a 100 ms delay.
            if (visible) {
                startDelay = 0L
                updateDelay = 200L

                endHeight = getFullExpandedHeight()
                startHeight = 0
                startAlpha = 0F
                endAlpha = 1F
            } else {
                startDelay = 100L
                updateDelay = 0L

                startHeight = itemsRecyclerView.height
                endHeight = 0
                startAlpha = 1F
                endAlpha = 0F
            }

            runningHeightAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
                this.startDelay = startDelay
                duration = 200
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val offset = it.animatedValue as Float
                    // Interpolates the height from the animator's 0 to 1 fraction; collapsing from
                    // 300 px at offset 0.25 gives (0 − 300) × 0.25 + 300 = 225.
                    params.height =
                        ((endHeight - startHeight) * offset + startHeight).toInt()
                    itemsRecyclerView.layoutParams = params
                }
            }.also {
                it.start()
            }

            runningAlphaAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha).apply {
                // When the fade is delayed, as on expand, the alpha is set to the start value at
                // once so the row does not show at full opacity during the wait.
                if (updateDelay > 0L) {
                    rowContainer.alpha = startAlpha
                    this@TableRowView.postInvalidateOnAnimation()
                }

                this.startDelay = updateDelay
                duration = 100
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    rowContainer.run {
                        alpha = it.animatedValue as Float
                        postInvalidateOnAnimation()
                    }
                }
            }.also {
                it.start()
            }
        }
    }
}
