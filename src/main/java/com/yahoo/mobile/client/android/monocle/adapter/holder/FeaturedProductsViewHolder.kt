/*
 * Shows a titled, horizontally scrolling list of featured products inside one row of an outer
 * list. The constructor inflates the row, gives the inner list a horizontal layout manager, a
 * FeaturedProductAdapter and a divider, and forwards its scroll-state changes to whatever listener
 * is set on the holder. It also passes the inner list to config and registers a callback that
 * saves and restores the inner layout manager's position under one Bundle key. bindTo only hands
 * data to the adapter, so the view setup must already be done.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.FeaturedProductAdapter
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class FeaturedProductsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_featured_products)
) {

    /**
     * Read on every scroll-state change, so it can be set or swapped after construction; while it
     * is null the events are dropped, and onScrolled is never forwarded.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    val titleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_featured_products_title)
    }

    private val productsView: RecyclerView by lazy {
        itemView.findViewById(R.id.ymnc_featured_products)
    }

    init {
        val context = itemView.context
        productsView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = FeaturedProductAdapter()
            this.addItemDecoration(createItemDecoration(context))
            this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    this@FeaturedProductsViewHolder.onScrollListener?.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        config {
            setNestedRecyclerViews(listOf(productsView))
            setStateCallback(object : ViewHolderStateCallback {
                override fun onRestoreStates(states: Bundle) {
                    // If nothing was saved under the key, getParcelable returns null and that null
                    // is passed on to the layout manager.
                    productsView.layoutManager?.onRestoreInstanceState(states.getParcelable(KEY_SAVED_STATE))
                }

                override fun onSaveStates(states: Bundle) {
                    // Saving is skipped when no layout manager is attached, so the Bundle then has
                    // no entry for restore to find.
                    productsView.layoutManager?.let {
                        states.putParcelable(KEY_SAVED_STATE, it.onSaveInstanceState())
                    }
                }
            })
        }
    }

    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            // Without this call DividerItemDecoration would draw the theme's default list divider
            // between products.
            setDrawable(R.drawable.ymnc_divider_cross_property_backfill_products.drawable())
        }
    }

    fun bindTo(
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams,
        featuredProductResult: MNCSearchResult?
    ) {
        // A null result leaves the adapter's earlier data in place, so a recycled holder keeps its
        // previous products.
        if (featuredProductResult != null) {
            (productsView.adapter as? FeaturedProductAdapter)?.setData(featuredProductResult, conditionData, trackingParams)
        }
    }

    companion object {

        /**
         * The save and restore callbacks must use this same key for the position to round-trip.
         */
        private const val KEY_SAVED_STATE = "saved_state"
    }
}
