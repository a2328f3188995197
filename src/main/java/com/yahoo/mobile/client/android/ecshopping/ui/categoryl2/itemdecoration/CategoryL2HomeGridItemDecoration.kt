package com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Spacing of the horizontal item grids of the category L2 home (brands, sub categories): a gap
 * after each column and between the rows, none after the last row.
 */
class CategoryL2HomeGridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacing = view.resources.getDimensionPixelOffset(R.dimen.shp_ds_item_spacing)
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val layoutParams = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        outRect.right = spacing
        // In a horizontal grid the spans are the rows.
        if (layoutParams.spanIndex + layoutParams.spanSize < layoutManager.spanCount) {
            outRect.bottom = spacing
        }
    }
}
