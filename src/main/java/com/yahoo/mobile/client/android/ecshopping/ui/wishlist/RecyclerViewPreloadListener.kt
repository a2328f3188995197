/*
 * Calls a callback while the user scrolls down a list laid out by a LinearLayoutManager and nears
 * its end, so the next page can load before the last row shows.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class RecyclerViewPreloadListener(
    preloadThreshold: Int = 5,
    private val onPreloadNextPage: () -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Negative thresholds become 0, so the callback then fires only once the last item is visible.
     */
    private val preloadThreshold: Int = max(0, preloadThreshold)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val totalItemCount = recyclerView.adapter?.itemCount ?: 0

        // With threshold 5 and 20 items, a last visible position of 14 gives 14 + 5 >= 19 and
        // fires. It fires again on each later downward scroll event, so the callback must ignore
        // repeat calls.
        if (dy > 0 && lastVisibleItemPosition + preloadThreshold >= totalItemCount - 1) {
            onPreloadNextPage()
        }
    }
}
