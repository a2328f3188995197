/*
 * Reports on every scroll whether the list is near its bottom. It divides the content left below
 * the viewport by the viewport height and compares the result with a threshold, 0.2 by default.
 * Being below the threshold, or unable to scroll further down, calls onUnderThreshold; otherwise
 * it calls onOverThreshold. The callbacks fire on each onScrolled call, not only when the state
 * changes.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.RecyclerView

class OnThresholdScrollListener(
    private val thresholdPercentage: Float = BACK_TO_BOTTOM_HEIGHT_THRESHOLD_PERCENTAGE,
    private val onUnderThreshold: () -> Unit,
    private val onOverThreshold: () -> Unit
) : RecyclerView.OnScrollListener() {

    var isUnderThreshold: Boolean = true
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        isUnderThreshold = getScrollPercentage(recyclerView) < thresholdPercentage
        // isUnderThreshold holds only the ratio result, so it can be false while onUnderThreshold
        // runs because the list is at its bottom.
        if (isUnderThreshold || recyclerView.isScrolledToBottom) {
            onUnderThreshold()
        } else {
            onOverThreshold()
        }
    }

    /**
     * canScrollVertically(1) is false when no more downward scrolling is possible.
     */
    private val RecyclerView.isScrolledToBottom get() = !canScrollVertically(1)

    private fun getScrollPercentage(recyclerView: RecyclerView): Float {
        val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        val computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent()
        val computeVerticalScrollRange = recyclerView.computeVerticalScrollRange()
        val diff = computeVerticalScrollRange - computeVerticalScrollOffset - computeVerticalScrollExtent
        // Example: range 3000, offset 2000 and extent 800 leave 200 below the viewport. 200 / 800
        // = 0.25, which is over 0.2.
        return diff / computeVerticalScrollExtent.toFloat()
    }

    companion object {
        private const val BACK_TO_BOTTOM_HEIGHT_THRESHOLD_PERCENTAGE = 0.2f
    }
}
