/*
 * Shows the products of a search result in a RecyclerView. The products live in the list that this
 * adapter delegates to DefaultDataSet, and holder configuration comes from
 * DefaultConfigurableAdapter. Call setData before any binding, because it fills the lateinit
 * fields that onBindViewHolder reads. Each holder is created as a FeaturedProductViewHolder and
 * configured once, then bound to a product for each position.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class FeaturedProductAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<MNCProduct> by DefaultDataSet() {

    private lateinit var searchResult: MNCSearchResult
    private lateinit var conditionData: MNCSearchConditionData
    private lateinit var trackingParams: MNCTrackingParams

    /**
     * The count is the list size, so any change made through the MutableList methods needs a
     * matching notify call.
     */
    override fun getItemCount() = size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = get(position)
        // This call resolves to the imported listing extension, since the member setData below
        // takes different parameter types.
        setData(holder, position, product)
        if (holder is FeaturedProductViewHolder) {
            // conditionData is lateinit, so binding before setData throws
            // UninitializedPropertyAccessException.
            holder.bindTo(conditionData, product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FeaturedProductViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }

    // Its own JVM name: MutableList.removeAt is remove(int) on the JVM.
    @JvmName("removeItemAt")
    fun remove(index: Int): MNCProduct = removeAt(index)

    fun setData(
        searchResult: MNCSearchResult,
        conditionData: MNCSearchConditionData,
        trackingParams: MNCTrackingParams
    ) {
        this.searchResult = searchResult
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        // Replaces the whole list: ten old products followed by four new ones leave an itemCount
        // of four. There is no per-item diff, so every row is refreshed.
        clear()
        addAll(searchResult.products)

        notifyDataSetChanged()
    }
}
