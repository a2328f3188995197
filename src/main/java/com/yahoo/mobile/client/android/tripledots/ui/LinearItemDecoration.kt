package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The [RecyclerView.ItemDecoration] for the [RecyclerView] with linear layout manager
 */
class LinearItemDecoration(
    context: Context?,
    @DimenRes dividerSizeRes: Int? = null,
    @DimenRes extraBoundaryMarginRes: Int? = null,
    private val dividerPosition: Int = ALL,
    private val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    /**
     * A null resource id or null context leaves the size at 0, so that offset adds nothing.
     */
    private val dividerSize: Int = dividerSizeRes?.let { context?.resources?.getDimensionPixelSize(it) } ?: 0

    private val extraBoundaryMargin: Int = extraBoundaryMarginRes?.let { context?.resources?.getDimensionPixelSize(it) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val isTop = parent.getChildAdapterPosition(view) == 0

        // With a single item the view is both top and bottom. Each bound is tested on its own, so
        // the combined case must come first in the when.
        val isBottom = parent.getChildAdapterPosition(view) == state.itemCount - 1

        // Any orientation other than VERTICAL is laid out as horizontal.
        when (orientation) {
            RecyclerView.VERTICAL -> {
                when {
                    // A lone item gets both boundary margins. For example, with dividerSize 8,
                    // extraBoundaryMargin 16 and ALL, top and bottom are both 24.
                    isTop && isBottom -> outRect.set(0, extraBoundaryMargin +
                            if (dividerPosition and START > 0) dividerSize else 0, 0,
                        extraBoundaryMargin + if (dividerPosition and END > 0) dividerSize else 0)
                    // The gap between two items is always the earlier item's trailing offset, so
                    // the first item carries the MIDDLE divider and the last item never does.
                    isTop -> outRect.set(0, extraBoundaryMargin +
                            if (dividerPosition and START > 0) dividerSize else 0, 0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0)
                    isBottom -> outRect.set(0, 0, 0, extraBoundaryMargin +
                            if (dividerPosition and END > 0) dividerSize else 0)
                    else -> outRect.set(0, 0, 0, if (dividerPosition and MIDDLE > 0) dividerSize else 0)
                }
            }
            else -> {
                // This mirrors the vertical branch, using left and right in place of top and
                // bottom.
                when {
                    isTop && isBottom -> outRect.set(extraBoundaryMargin +
                            if (dividerPosition and START > 0) dividerSize else 0, 0,
                        extraBoundaryMargin + if (dividerPosition and END > 0) dividerSize else 0, 0)
                    isTop -> outRect.set(extraBoundaryMargin +
                            if (dividerPosition and START > 0) dividerSize else 0, 0,
                        if (dividerPosition and MIDDLE > 0) dividerSize else 0, 0)
                    isBottom -> outRect.set(0, 0, extraBoundaryMargin +
                            if (dividerPosition and END > 0) dividerSize else 0, 0)
                    else -> outRect.set(0, 0, if (dividerPosition and MIDDLE > 0) dividerSize else 0, 0)
                }
            }
        }
    }

    companion object {
        /**
         * With divider after the last item. On horizontal list, the divider is at right side; on vertical list,
         * the divider is at bottom.
         */
        const val END = 0x01

        /**
         * With divider between adjacent item. On horizontal list, the divider is at right side; on vertical list,
         * the divider is at bottom.
         */
        const val MIDDLE = 0x02

        /**
         * With divider before the first item. On horizontal list, the divider is at left side; on vertical list,
         * the divider is at top
         */
        const val START = 0x04

        /**
         * Combine [START] [MIDDLE] and [END]
         */
        const val ALL = 0x07
    }
}
