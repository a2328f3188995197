/*
 * View holder for the load-more footer row. It gives its root view a newly generated id. Binding
 * changes only the layout params, and only when the list uses a staggered grid.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLoadingLoadmoreBinding

class AucLoadStateViewHolder(
        binding: AucLoadingLoadmoreBinding,
        loadState: LoadState,
        retry: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Give the load-state item its own view id
        itemView.id = View.generateViewId()
    }

    fun bind(layoutManager: RecyclerView.LayoutManager?, loadState: LoadState) {
        // Any other layout manager, or null, keeps the params set when the view was inflated.
        if (layoutManager is StaggeredGridLayoutManager) {
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Full span lets the footer run across all columns instead of filling a single column
            // cell.
            layoutParams.isFullSpan = true
            itemView.layoutParams = layoutParams
        }
    }
}
