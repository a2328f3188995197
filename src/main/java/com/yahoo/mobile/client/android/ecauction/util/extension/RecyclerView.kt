/*
 * Saves and restores a horizontal LinearLayoutManager scroll state as a pair of the first visible
 * adapter position and a pixel offset. getHorizontalScrollPosition subtracts the spacing before
 * that item, so the pair can be passed straight to setHorizontalScrollPosition and on to
 * scrollToPositionWithOffset.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import androidx.annotation.DimenRes
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 獲取水平方向的滾動位置
 */
fun RecyclerView.getHorizontalScrollPosition(@DimenRes beginSpaceRes: Int, @DimenRes dividerSpaceRes: Int): Pair<Int, Int> {
    // Returned when the layout manager isn't a LinearLayoutManager or no child is attached.
    val defaultReturn = Pair(0, 0)
    (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
        getChildAt(0)?.let { childView ->
            val position = layoutManager.findFirstVisibleItemPosition()
            // A resource id of 0 means no spacing, and the resource lookup is skipped.
            val beginSpace =
                if (beginSpaceRes == 0) {
                    0
                } else {
                    context?.resources?.getDimensionPixelOffset(beginSpaceRes) ?: 0
                }

            val dividerSpace =
                    if (dividerSpaceRes == 0) {
                        0
                    } else {
                        context?.resources?.getDimensionPixelOffset(dividerSpaceRes) ?: 0
                    }

            // The first item follows the begin spacing and later items follow a divider. For
            // example, position 3 with child left 40, padding 16 and divider 8 gives an offset of
            // 16.
            val pastSpace = if (position == 0) beginSpace else dividerSpace
            return Pair(position, childView.left - paddingStart - pastSpace)
        }
    }
    return defaultReturn
}

/**
 * 設置配合 [getHorizontalScrollPosition] 取出來的滾動位置 Pair
 */
fun RecyclerView.setHorizontalScrollPosition(position: Pair<Int, Int>) {
    (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
        position.let { (index, offset) ->
            layoutManager.scrollToPositionWithOffset(index, offset)
        }
    }
}
