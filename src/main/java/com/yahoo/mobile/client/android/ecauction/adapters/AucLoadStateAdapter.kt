/*
 * Paging footer adapter that shows the load-more state under a list. The retry callback is given
 * to each view holder it creates. The layout manager set through attachLayoutManager is passed to
 * every bind, so the footer can adapt to a staggered grid.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLoadingLoadmoreBinding

class AucLoadStateAdapter(
        private val retry: () -> Unit
) : LoadStateAdapter<AucLoadStateViewHolder>() {

    /**
     * Stays null until attachLayoutManager is called. Until then the footer is bound without any
     * grid handling.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    fun attachLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
    }

    override fun onBindViewHolder(holder: AucLoadStateViewHolder, loadState: LoadState) {
        holder.bind(layoutManager, loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): AucLoadStateViewHolder {
        val binding = AucLoadingLoadmoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AucLoadStateViewHolder(binding, loadState, retry)
    }
}
