package com.yahoo.mobile.client.android.ecstore.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * Even gaps of [margin] dp between the photos of a grid with [spanCount] columns (none on the outer
 * edges), and the same gap below each row.
 */
class AlbumPhotoListItemDecoration(
    private val spanCount: Int = 3,
    private val margin: Int = 2
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val gap = getDpInt(margin)
        val column = position % spanCount
        outRect.left = column * gap / spanCount
        outRect.right = gap - (column + 1) * gap / spanCount
        outRect.bottom = gap
    }
}
