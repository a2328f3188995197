/*
 * Wraps a StoL3CategoryPagerLayout as a list row. The constructor builds the layout at full width
 * and hands it the pool the caller passes in. The setters pass the listeners to the layout and
 * return the holder for chaining, and bindTo forwards the top-level category and the
 * sub-categories.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.SubCategories
import com.yahoo.mobile.client.android.ecstore.ui.StoL3CategoryPagerLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener

/**
 * A second-level category's sub-categories as pages of grids ([StoL3CategoryPagerLayout]); the grids
 * share the list's recycled view pool.
 */
class L3CategoryPagerViewHolder(private val pagerLayout: StoL3CategoryPagerLayout) : RecyclerView.ViewHolder(pagerLayout) {

    constructor(parent: ViewGroup, sharedViewPool: RecyclerView.RecycledViewPool) : this(
        StoL3CategoryPagerLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The pool is set at creation, before any binding, so every grid page of this layout
            // draws its cells from the one pool the caller gives.
            setSharedRecycledViewPool(sharedViewPool)
        }
    )

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener?) = apply {
        pagerLayout.setOnViewPagerScrollingListener(listener)
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) = apply {
        pagerLayout.setOnClickListener(listener)
    }

    /** Without a current top-level category there is nothing to show the sub-categories under. */
    fun bindTo(l1Category: Category?, l3Categories: SubCategories) {
        // A null category skips the update, so a recycled row keeps whatever the layout showed
        // from its previous binding.
        l1Category?.let { pagerLayout.updateL3Categories(it, l3Categories) }
    }
}
