/*
 * Wraps a StoL1PopularStorePagerLayout as a list row. The secondary constructor builds the layout
 * in code at full width. The two setters hand the scrolling and click listeners straight to the
 * layout and return the holder so they can be chained. bindTo passes the category and its stores
 * on to the layout, which does the paging.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.OnViewPagerScrollingListener
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.ui.StoL1PopularStorePagerLayout
import com.yahoo.mobile.client.android.ecstore.uimodels.PopularStores
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener

/**
 * A top-level category's popular stores as pages of grids ([StoL1PopularStorePagerLayout]).
 */
class L1PopularStorePagerViewHolder(private val pagerLayout: StoL1PopularStorePagerLayout) : RecyclerView.ViewHolder(pagerLayout) {

    constructor(parent: ViewGroup) : this(
        StoL1PopularStorePagerLayout(parent.context).apply {
            // RecyclerView.LayoutParams are used because the layout is added directly into the
            // list; its height comes from the grids' content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    fun setOnViewPagerScrollingListener(listener: OnViewPagerScrollingListener?) = apply {
        pagerLayout.setOnViewPagerScrollingListener(listener)
    }

    fun setOnClickListener(listener: OnViewHolderClickListener?) = apply {
        pagerLayout.setOnClickListener(listener)
    }

    fun bindTo(l1Category: Category?, popularStores: PopularStores) {
        pagerLayout.updatePopularStores(l1Category, popularStores)
    }
}
