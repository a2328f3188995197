/*
 * Adds horizontal gaps around items in a horizontally scrolling module. Inner items get 4dp on
 * each side, while the first and last items get 16dp on their outer side. Both sizes are read from
 * resources on first use.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R

class ItemPageHorizontalScrollingModuleItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private val mSpace4dp by lazy { bindDimensions(R.dimen.common_space_4) }
    private val mSpace16dp by lazy { bindDimensions(R.dimen.common_space_16) }

    private fun bindDimensions(@DimenRes res: Int): Int {
        return context.resources.getDimensionPixelSize(res)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // Skips views without an adapter position and lists with no items, leaving the offsets
        // unchanged.
        if (itemPosition == RecyclerView.NO_POSITION || itemCount == 0) return

        outRect.left = mSpace4dp
        outRect.right = mSpace4dp

        // With three items, position 0 gets left 16 and right 4, position 1 gets 4 on both sides,
        // and position 2 gets left 4 and right 16. A single item gets 16 on both sides.
        if (itemPosition == 0) {
            outRect.left = mSpace16dp
        }

        if (itemPosition == itemCount - 1) {
            outRect.right = mSpace16dp
        }
    }
}
