/*
 * A scroll listener for lists that use a LinearLayoutManager. When the list scrolls near either
 * end, it asks for the previous or next page and passes the visible position at that edge to the
 * matching callback.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class BidirectionalPreloadTrigger(
    preloadThreshold: Int = 10,
    private val onPreloadPrevPage: (Int) -> Unit,
    private val onPreloadNextPage: (Int) -> Unit
) : RecyclerView.OnScrollListener() {
    /**
     * A negative threshold is clamped to 0, which turns off the upward trigger, because no visible
     * position is below 0.
     */
    private val preloadThreshold = Math.max(0, preloadThreshold)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Nothing is visible, for example in an empty list, so there is no position to
            // compare.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION ||
                lastVisibleItemPosition == RecyclerView.NO_POSITION
            ) {
                return
            }

            val itemCount = recyclerView.adapter?.itemCount ?: 0
            val threshold = preloadThreshold
            when {
                // With 100 items and a threshold of 10, scrolling down fires once the last visible
                // position is 91 or more. It fires on every such scroll event, so the callback can
                // run many times for the same page.
                dy > 0 && lastVisibleItemPosition > itemCount - threshold -> {
                    onPreloadNextPage(lastVisibleItemPosition)
                }
                // Scrolling up fires while the first visible position is below the threshold, for
                // example 0 to 9 with the default.
                dy < 0 && firstVisibleItemPosition < threshold -> {
                    onPreloadPrevPage(firstVisibleItemPosition)
                }
            }
        }
    }
}
