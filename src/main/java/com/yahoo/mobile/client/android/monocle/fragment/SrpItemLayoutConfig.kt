/*
 * Supplies span sizes and margins for a search result grid, sorting each adapter view type into a
 * full-span set, a single-span set or neither. createSpanSizeLookup makes full-span types fill the
 * row, but only in a two-column grid. createItemDecoration returns a decoration that reads each
 * child's view type from the adapter, sets left and right insets with applyHorizontalMargin, then
 * top and bottom insets with applyVerticalMargin. A side is left unchanged when no branch for it
 * matches.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class SrpItemLayoutConfig(
    private val gridSpanCount: Int = 2,
    private val innerSpacing: Int = getDpInt(12),
    private val outerSpacing: Int = getDpInt(16),
    private val firstRowTopMargin: Int = getDpInt(12),
) {
    private val fullSpanTypes = setOf(0, 2, 14, 5, 6, 25, 26, 8, 10, 11, 12, 13, 16, 19, 30, 31, 2, 3, 4)
    private val singleSpanTypes = setOf(1, 9, 15, 29, 17, 18, 32, 20, 21, 22, 23, 27, 24)

    /**
     * Single-span cells share innerSpacing between neighbours. Example: innerSpacing 12 in two
     * columns gives index 0 right 6 and index 1 left 12 - 6 = 6, a 12 gap; the outer sides are
     * replaced by outerSpacing.
     */
    private fun applyHorizontalMargin(
        outRect: Rect,
        spanCount: Int,
        viewType: Int,
        view: View
    ) {
        when {
            // These types get no side insets at any span count; 31 only when there is one column.
            viewType == 14 || viewType == 2 || viewType == 25 || viewType == 26 || viewType == 16 || viewType == 30 || (viewType == 31 && spanCount == 1) -> {
                outRect.left = 0
                outRect.right = 0
            }
            spanCount > 1 -> {
                when  {
                    singleSpanTypes.contains(viewType) -> {
                        // Requires the child to carry GridLayoutManager params, or the cast
                        // throws.
                        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                        val spanIndex = layoutParams.spanIndex
                        outRect.left = innerSpacing - spanIndex * innerSpacing / spanCount
                        outRect.right = (spanIndex + 1) * innerSpacing / spanCount
                        if (spanIndex == 0) {
                            outRect.left = outerSpacing
                        }
                        if (spanIndex == spanCount - 1) {
                            outRect.right = outerSpacing
                        }
                    }
                    fullSpanTypes.contains(viewType) -> {
                        outRect.right = outerSpacing
                        outRect.left = outerSpacing
                    }
                }
            }
            else -> when {
                // In one column, single-span types run edge to edge while full-span types keep
                // outerSpacing on both sides.
                singleSpanTypes.contains(viewType) -> {
                    outRect.left = 0
                    outRect.right = 0
                }
                fullSpanTypes.contains(viewType) -> {
                    outRect.right = outerSpacing
                    outRect.left = outerSpacing
                }
            }
        }
    }

    /**
     * Only the first row gets firstRowTopMargin, and every item in a listed set gets innerSpacing
     * below it.
     */
    private fun applyVerticalMargin(
        outRect: Rect,
        spanCount: Int,
        viewType: Int,
        adapter: RecyclerView.Adapter<*>,
        position: Int
    ) {
        when {
            viewType == 14 || (viewType == 31 && spanCount == 1) -> {
                outRect.top = 0
                outRect.bottom = 0
            }
            spanCount > 1 -> when {
                // The first spanCount positions count as the first row and take this branch before
                // any type check. Example: in two columns, position 1 after a full-span position 0
                // gets top 0.
                position < spanCount -> {
                    val hasFullSpanAbove = (0 until position)
                        .any { fullSpanTypes.contains(adapter.getItemViewType(it)) }
                    outRect.top = if (hasFullSpanAbove) 0 else firstRowTopMargin
                    outRect.bottom = innerSpacing
                }
                fullSpanTypes.contains(viewType) -> {
                    outRect.top = 0
                    outRect.bottom = innerSpacing
                }
                singleSpanTypes.contains(viewType) -> {
                    outRect.top = 0
                    outRect.bottom = innerSpacing
                }
                else -> {
                    // Types in neither set add no vertical space.
                    outRect.top = 0
                    outRect.bottom = 0
                }
            }
            else -> when {
                // In one column only position 0 gets the top margin, unless it is type 14 or 31.
                position == 0 -> {
                    outRect.top = firstRowTopMargin
                    outRect.bottom = innerSpacing
                }
                fullSpanTypes.contains(viewType) -> {
                    outRect.top = 0
                    outRect.bottom = innerSpacing
                }
                else -> {
                    outRect.top = 0
                    outRect.bottom = 0
                }
            }
        }
    }

    /**
     * The margin math uses this spanCount, not the layout manager's.
     */
    fun createItemDecoration(spanCount: Int): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A child not bound to an adapter position gets no offsets from this decoration.
                if (position == RecyclerView.NO_POSITION) return
                val adapter = parent.adapter ?: return
                val viewType = adapter.getItemViewType(position)

                applyHorizontalMargin(outRect, spanCount, viewType, view)
                applyVerticalMargin(outRect, spanCount, viewType, adapter, position)
            }
        }
    }

    /**
     * With spanCount 2, full-span types take gridSpanCount and all others take 1; any other count
     * uses the default lookup, one span per item.
     */
    fun createSpanSizeLookup(spanCount: Int, adapter: RecyclerView.Adapter<*>): GridLayoutManager.SpanSizeLookup {
        return when (spanCount) {
            2 -> object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = adapter.getItemViewType(position)
                    return if (fullSpanTypes.contains(viewType)) gridSpanCount else 1
                }
            }
            else -> GridLayoutManager.DefaultSpanSizeLookup()
        }
    }
}
