package com.yahoo.mobile.client.android.libs.ecmix.screen.booth

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Spacing of a horizontal product list: [ margin | item | margin | item | margin ], a margin before
 * every item and one after the last.
 */
class MonocleProductItemDecoration : RecyclerView.ItemDecoration() {
    private val horizontalSpacing = getDpInt(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        outRect.left = horizontalSpacing
        if (position == state.itemCount - 1) {
            outRect.right = horizontalSpacing
        }
    }
}
