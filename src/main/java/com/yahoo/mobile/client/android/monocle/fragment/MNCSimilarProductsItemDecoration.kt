/*
 * Sets the insets around each cell of a grid-based RecyclerView, chosen by the adapter view type
 * of the item. View types 1 and 2 get side gaps plus a bottom gap, and items near the start also
 * get a top gap. View type 3 gets side padding on the view itself, and view type 4 gets only a top
 * gap. Insets are computed again on each call, so changes to horizontalSpacing or verticalSpacing
 * apply on the next layout pass.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class MNCSimilarProductsItemDecoration(
    private val spanCount: Int,
    private val sortBarSpacing: Int,
    private val imageSearchEntranceTopSpacing: Int,
    private val initialSpacing: Int,
    var horizontalSpacing: Int,
    var verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter set this is null, so the when below matches nothing and all offsets stay
        // at zero.
        val viewType = parent.adapter?.getItemViewType(position)
        // Shared by both grid item types. It captures position and outRect from the enclosing
        // call.
        fun addVerticalSpacing() {
            val layoutManager = parent.layoutManager as GridLayoutManager
            // Positions 0 through spanCount inclusive get the top gap. For example, with spanCount
            // 2, positions 0, 1 and 2 do.
            if (position <= spanCount) {
                outRect.top = initialSpacing
            }
            outRect.bottom = verticalSpacing
        }
        when (viewType) {
            // Product item
            2 -> {
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                // Both sides get the full value, so two neighbouring cells of this type sit 2 ×
                // horizontalSpacing apart.
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing
                addVerticalSpacing()
            }
            // Small product item
            1 -> {
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                // Split the horizontal spacing between columns by the span index of the item.
                val spanIndex = layoutParams.spanIndex
                // Worked case with spanCount 2 and horizontalSpacing 16: span 0 gets left 0 and
                // right 8, and span 1 gets left 8 and right 0. The gap between the columns is 16
                // and the outer edges are flush. Integer division truncates odd remainders.
                outRect.left = horizontalSpacing * spanIndex / spanCount
                outRect.right = horizontalSpacing * (spanCount - spanIndex - 1) / spanCount
                addVerticalSpacing()
            }
            // Sort bar
            3 -> {
                // Use padding instead of margins.
                view.setPadding(sortBarSpacing, 0, sortBarSpacing, 0)
            }
            // Image search entrance
            4 -> {
                outRect.top = imageSearchEntranceTopSpacing
            }
            // No special insets for other items.
        }
    }

}
