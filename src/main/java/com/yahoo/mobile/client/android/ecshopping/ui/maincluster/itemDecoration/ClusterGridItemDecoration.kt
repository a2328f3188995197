/*
 * Sets spacing around cluster grid cells, choosing the case by view type, which here is a layout
 * resource id. Titles get edge and bottom margins. Item and brand cells get margins split across
 * the grid's columns so every gap comes out equal. Other view types, and cells outside a
 * GridLayoutManager, get no offset.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils

class ClusterGridItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * dp values are converted to pixels once, when the decoration is built.
     */
    private val titleMarginEdge = ViewUtils.dpToPx(12f)
    private val titleMarginBottom = ViewUtils.dpToPx(6f)
    private val itemMargin = ViewUtils.dpToPx(24f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        when (parent.adapter?.getItemViewType(position)) {
            R.layout.shp_item_cluster_title -> {
                outRect.set(
                    titleMarginEdge,
                    0,
                    titleMarginEdge,
                    titleMarginBottom
                )
            }
            // With itemMargin m and 3 columns, the span indexes 0, 1 and 2 get left/right of m and
            // m/3, 2m/3 and 2m/3, then m/3 and m. For example, m = 72 px gives 72/24, 48/48 and
            // 24/72, so the outer edges and the gaps between neighbors all come to 72.
            R.layout.shp_item_cluster_item, R.layout.shp_item_cluster_brand -> {
                val lp = parent.layoutManager as? GridLayoutManager
                lp?.let {
                    val spanCount = it.spanCount
                    // Despite its name, this holds the cell's column index, not its span size.
                    val spanSize = it.spanSizeLookup.getSpanIndex(position, spanCount)
                    outRect.left = itemMargin - spanSize * itemMargin / spanCount
                    outRect.right = (spanSize + 1) * itemMargin / spanCount
                    // Each side takes half the margin, so two stacked rows are a full margin
                    // apart.
                    outRect.top = itemMargin / 2
                    outRect.bottom = itemMargin / 2
                }
            }
        }
    }
}
