/*
 * Supplies recently viewed products to an OverviewAdapter, creating one StoRecentViewHolder per
 * item and binding it with the holder's own model. The origin product id and image URL given at
 * construction are passed to every bind, as is the click listener reference. The listener is held
 * through a WeakReference, so this adapter does not keep the listener alive.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.wirelesspienetwork.overview.model.OverviewAdapter
import com.wirelesspienetwork.overview.model.ViewHolder
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoRecentViewHolder
import java.lang.ref.WeakReference

/**
 * The adapter for the recently viewed products.
 */
class StoRecentViewAdapter(
    products: List<ECProduct>,
    private val listenerRef: WeakReference<OnItemClickedListener>,
    private val fromProductId: String?,
    private val fromImageUrl: String?
) : OverviewAdapter<ViewHolder<View, ECProduct>, ECProduct>(products) {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): StoRecentViewHolder {
        return StoRecentViewHolder(parent)
    }

    /**
     * Holders of any other class are left untouched, and the listener reference is set before
     * bindTo runs.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder<View, ECProduct>?) {
        if (viewHolder is StoRecentViewHolder) {
            viewHolder.setItemClickedListenerRef(listenerRef)
            viewHolder.bindTo(viewHolder.model, fromProductId, fromImageUrl)
        }
    }

    /**
     * The interface which should be implement by view holder listener
     */
    interface OnItemClickedListener {
        /**
         * The callback function when view holder is clicked
         */
        fun onItemClicked(recentViewHolder: StoRecentViewHolder)
    }
}
