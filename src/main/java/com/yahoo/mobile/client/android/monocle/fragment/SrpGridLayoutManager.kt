/*
 * Records the height of each grid row after every layout pass and uses those heights to report a
 * vertical scroll offset and a header height. onLayoutCompleted stores each row's height,
 * including decoration insets, under the adapter position of the row's first-span child. The first
 * time that loop meets a child whose tagged configuration holds an MNCItemViewHolder, it sums the
 * heights above that child into headerHeight. computeVerticalScrollOffset sums the same map up to
 * the first visible child.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class SrpGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * the sum of heights of all rows above the first [MNCItemViewHolder]
     */
    private var headerHeight: Int? = null
    /**
     * Only children at span index 0 are stored, so summing every position in a range counts each
     * row once; positions never laid out read as 0.
     */
    private val viewHeights: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Reused for every child so that no Rect is allocated per child.
     */
    private val itemDecorationRect = Rect()

    private fun calculateHeaderHeightIfRequired(viewPosition: Int, view: View) {
        val configuration = view.getTag(R.id.listing_configurationData) as? ViewHolderConfiguration ?: return
        // Once set, the header height is kept even if later layouts change row heights.
        if (headerHeight != null) return
        if (configuration.holder !is MNCItemViewHolder) return
        var value = 0
        for (i in 0 until viewPosition) {
            value += viewHeights.getOrElse(i) { 0 }
        }
        headerHeight = value
    }

    fun getHeaderHeight(): Int = headerHeight ?: 0

    // Offset of the first child plus the recorded heights of all rows before it
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        val child = getChildAt(0) ?: return 0
        val firstVisiblePosition = getPosition(child)
        // A child scrolled partly off screen has a negative y. Example: first child at position 2,
        // y = -30, viewHeights {0: 200} gives 30 + 200 = 230.
        var top = -child.y.toInt()
        for (i in 0 until firstVisiblePosition) {
            top += viewHeights.getOrElse(i) { 0 }
        }
        return top
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i)?: continue
            val position = getPosition(child)
            if (spanSizeLookup.getSpanIndex(position, spanCount) != 0) {
                continue
            }
            calculateItemDecorationsForChild(child, itemDecorationRect)
            viewHeights[position] = itemDecorationRect.height() + child.height
            calculateHeaderHeightIfRequired(position, child)
        }
    }

}
