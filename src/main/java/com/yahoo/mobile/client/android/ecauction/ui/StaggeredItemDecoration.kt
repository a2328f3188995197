/*
 * Spaces the items of a RecyclerView that uses a StaggeredGridLayoutManager, using one pixel
 * padding read from a dimension resource. Only items between the headers and footers get offsets;
 * the header and footer counts come from the optional provider and default to zero. Items are
 * padded left and right by column and always at the bottom, and first-row items also get top
 * padding.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize

class StaggeredItemDecoration(
    @DimenRes resId: Int,
    private val headerFooterCountProvider: HeaderFooterCountProvider?
) : RecyclerView.ItemDecoration() {

    private val padding = pixelSize(resId)

    interface HeaderFooterCountProvider {
        fun getHeaderCount(): Int
        fun getFooterCount(): Int
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val layoutManager = parent.layoutManager

        if (layoutManager !is StaggeredGridLayoutManager) return

        val headerCount = headerFooterCountProvider?.getHeaderCount() ?: 0
        val footerCount = headerFooterCountProvider?.getFooterCount() ?: 0
        val position = parent.getChildAdapterPosition(view)
        val itemCount = adapter.itemCount
        if (position < headerCount || position + footerCount >= itemCount) return

        val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val column = params.spanIndex
        val spanCount = layoutManager.spanCount

        if (params.isFullSpan) {
            outRect.left = padding
            outRect.right = padding
        } else {
            // With padding 12 and 2 spans, column 0 gets left 12 and right 6, and column 1 gets
            // left 6 and right 12, so the shared gap totals 12 like each outer edge.
            outRect.left = padding * (spanCount - column) / spanCount
            outRect.right = padding * (column + 1) / spanCount
        }

        // The test uses the index after the headers, so the first spanCount items count as the
        // first row, whatever column the staggered layout puts them in.
        if (parent.getChildAdapterPosition(view) - headerCount < spanCount) {
            outRect.bottom = padding
            outRect.top = padding
        } else {
            outRect.bottom = padding
        }
    }
}
