/*
 * Shows a horizontally scrolling row of hot products inside one item of an outer list. The
 * constructor installs the layout manager, a HotProductAdapter, a divider and one scroll listener
 * that forwards scroll state changes to the assignable onScrollListener. bindTo hands the data to
 * the adapter and then either restores a saved scroll position or returns to the first item. The
 * owner reads savedInstanceState before the holder is reused and passes that value back to bindTo
 * as restoreState.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.HotProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal class HotProductsViewHolder(
        parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_hot_products)) {
    /**
     * Lazy, but it is first read in init, so the lookup runs once during construction.
     */
    private val productsView: RecyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.ymnc_price_compare_hot_product_list)
    }

    /**
     * Read on every scroll state change, so the owner may set or replace it after construction;
     * while it is null the events are dropped.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    init {
        with(itemView.context) {
            productsView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            productsView.adapter = HotProductAdapter()
            productsView.addItemDecoration(createItemDecoration(this))
            // The one inner listener reads onScrollListener on each call, so replacing the
            // property never requires removing or re-adding listeners on the RecyclerView.
            productsView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    onScrollListener?.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        config { nestedRecyclerViews = listOf(productsView) }
    }

    private fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        // The divider orientation matches the horizontal layout manager, so the drawable appears
        // between items placed side by side.
        val itemDecoration = DividerItemDecoration(context, RecyclerView.HORIZONTAL)
        itemDecoration.setDrawable(drawable(R.drawable.ymnc_divider_cross_property_backfill_products))
        return itemDecoration
    }

    fun bindTo(
            conditionData: MNCPartnerSearchConditionData,
            hotProducts: List<MNCProduct>,
            trackingParams: MNCTrackingParams,
            restoreState: Parcelable?
    ) {
        // The cast holds because init installs a HotProductAdapter and nothing here replaces it.
        val adapter = productsView.adapter as HotProductAdapter
        adapter.setData(hotProducts, conditionData, trackingParams)
        // A reused holder would otherwise keep the previous row's horizontal offset, so a missing
        // saved state resets the row to item 0.
        if (restoreState != null) {
            productsView.layoutManager?.onRestoreInstanceState(restoreState)
        } else {
            productsView.scrollToPosition(0)
        }
    }

    /**
     * Computed from the layout manager on each read and null when there is no layout manager.
     */
    val savedInstanceState: Parcelable?
        get() = productsView.layoutManager?.onSaveInstanceState()
}
