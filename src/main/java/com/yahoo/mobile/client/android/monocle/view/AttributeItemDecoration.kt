package com.yahoo.mobile.client.android.monocle.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.R

/**
 * Spaces the attribute buttons of the selector row: each button after the first starts one
 * common item margin after the one before it.
 */
internal class AttributeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = view.resources.getDimensionPixelSize(R.dimen.ymnc_item_common_margin)
        }
    }
}
