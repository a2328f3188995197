package com.yahoo.mobile.client.android.ecstore.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Spacing of the discovery stream's two-column grid: a gap below every card, and for the half-width items
 * (the recommended products) a gap between the two columns and at the outer edges.
 */
class DiscoveryStreamItemDecoration : RecyclerView.ItemDecoration() {

    private val verticalSpacing = getDpInt(12)
    private val horizontalSpacing = getDpInt(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = verticalSpacing
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: return
        if (params.spanSize < spanCount) {
            // Left column: full gap outside, half inside; right column the other way round.
            if (params.spanIndex == 0) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing / 2
            } else {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing
            }
        }
    }
}
