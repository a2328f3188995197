/*
 * Makes a RecyclerView grid lay its cells out as squares. The default layout params get the same
 * width and height, which is the padded cross-axis size divided by the span count.
 */
package com.yahoo.mobile.client.android.libs.auction.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SquareGridLayoutManager : GridLayoutManager {
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // Vertical grids divide the usable width and horizontal grids divide the usable height.
        // For example, a width of 1080 with 12 of padding on each side and 3 spans gives (1080 −
        // 24) / 3 = 352 for both sides, and integer division drops any remainder.
        val size = if (orientation != HORIZONTAL) {
            (width - paddingLeft - paddingRight) / spanCount
        } else {
            (height - paddingTop - paddingBottom) / spanCount
        }
        return LayoutParams(size, size)
    }
}
