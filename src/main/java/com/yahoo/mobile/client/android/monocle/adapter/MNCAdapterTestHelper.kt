/*
 * Gives tests read access to whatever adapter a RecyclerView currently holds. Each accessor
 * fetches the adapter again and casts it to the concrete type it expects. A missing adapter fails
 * with IllegalStateException, and a mismatched adapter type fails with ClassCastException.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller

@VisibleForTesting
class MNCAdapterTestHelper(private val recyclerView: RecyclerView) {
    private fun requireAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return checkNotNull(recyclerView.adapter) { "adapter is null" }
    }

    val itemCount: Int
        get() = requireAdapter().itemCount

    fun getProduct(position: Int): MNCProduct? {
        val adapter = requireAdapter() as ProductListAdapter
        // Returns null for a position past the end of the list, and as? also yields null for a row
        // that is not a product.
        return adapter.getOrNull(position) as? MNCProduct
    }

    fun getSeller(position: Int): MNCSeller? {
        return (requireAdapter() as MerchantListAdapter).getItem(position)
    }

    val uniqueItemCount: Int
        get() = (requireAdapter() as ProductListAdapter).uniqueItemCount

    val productStartIndex: Int
        get() = (requireAdapter() as ProductListAdapter).productStartIndex
}
