package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Spaces the shop daily grid: every item gets half the list's item spacing on each side, so
 * neighbours in both rows sit one spacing apart.
 */
class ShopDailyItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = view.resources.getDimensionPixelOffset(R.dimen.shp_ds_item_spacing) / 2
        outRect.set(half, half, half, half)
    }
}
