/*
 * Used for a staggered grid in place of the base adapter. Only the loading row's view differs; the
 * row's position, its binding and the requests for more come from the base class.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The endless adapter for a staggered grid: its loading row spans every column.
 */
class RecyclerViewStaggerEndlessAdapter<T : RecyclerView.Adapter<*>>(
    wrappedAdapter: T,
    listener: RequestToLoadMoreListener
) : RecyclerViewEndlessAdapter<T>(wrappedAdapter, listener) {

    override fun createPendingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PendingViewHolder(ProgressBar(parent.context).apply {
            // These must be the staggered grid's own params, as only they carry isFullSpan.
            layoutParams = StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { isFullSpan = true }
        })
}
