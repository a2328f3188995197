/*
 * Spaces the items of a RecyclerView by giving every item a bottom offset and no offset on the
 * other three sides.
 */
package com.yahoo.mobile.client.android.ecstore.ui.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * An 8dp gap below each card of a promotion list.
 */
class StoPromotionDiggerItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Converted from dp to pixels once, when the decoration is created.
     */
    private val dp8 = getDpInt(8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, dp8)
    }
}
