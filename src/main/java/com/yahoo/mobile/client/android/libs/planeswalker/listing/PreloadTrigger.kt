package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A scroll listener that asks for more rows once the last visible row comes within [threshold]
 * rows of the adapter's end. It fires on every scroll event in that zone, so the callback guards
 * against loads already running.
 */
class PreloadTrigger @JvmOverloads constructor(
    private val layoutManager: RecyclerView.LayoutManager,
    private val adapter: RecyclerView.Adapter<*>,
    private val threshold: Int = 10,
    private val onLoadMoreNeeded: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisible = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
            else -> RecyclerView.NO_POSITION
        }
        val itemCount = adapter.itemCount
        if (lastVisible != RecyclerView.NO_POSITION && itemCount > 0 && lastVisible >= itemCount - 1 - threshold) {
            onLoadMoreNeeded()
        }
    }
}
