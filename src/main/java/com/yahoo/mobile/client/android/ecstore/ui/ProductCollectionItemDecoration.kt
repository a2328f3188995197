package com.yahoo.mobile.client.android.ecstore.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * A 4dp margin around each item of the product collection, so neighbours stand 8dp apart.
 */
class ProductCollectionItemDecoration : RecyclerView.ItemDecoration() {
    private val dp4 = getDpInt(4)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(dp4, dp4, dp4, dp4)
    }
}
