/*
 * Gives every card after the first a left offset of shp_ds_item_spacing pixels, read from
 * resources on each call, and leaves the first card without one.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Spaces the horizontal credit card list: one item spacing between neighbouring cards.
 */
class CreditCardAdItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 skips the offset, and so does NO_POSITION (-1), which a view with no adapter
        // position gets.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = view.resources.getDimensionPixelOffset(R.dimen.shp_ds_item_spacing)
        }
    }
}
