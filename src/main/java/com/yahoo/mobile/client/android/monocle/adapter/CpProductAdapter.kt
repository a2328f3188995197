/*
 * Shows products in a RecyclerView while also acting as the MutableList of those products, with
 * every list member forwarded to a DefaultDataSet. setData has to run before any row is bound. It
 * stores the property, search result, condition data and tracking params, swaps the list contents
 * for the result's products, and refreshes the whole view. Binding passes each row its position
 * and product, and a CpProductViewHolder also gets the stored condition data.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductViewHolder
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class CpProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ConfigurableAdapter, MutableList<MNCProduct> {

    companion object {
        /**
         * getItemViewType returns this for every position, so any other viewType in
         * onCreateViewHolder throws.
         */
        private const val VIEW_TYPE_ITEM = 1
    }

    private val configurableDelegate = DefaultConfigurableAdapter()
    private val dataDelegate = DefaultDataSet<MNCProduct>()

    /**
     * Stays null until the first setData call and can only be changed through setData.
     */
    var productProperty: MNCProperty? = null
        private set

    /**
     * These are lateinit, so reading one before setData throws
     * UninitializedPropertyAccessException. onBindViewHolder reads conditionData.
     */
    private lateinit var searchResult: MNCSearchResult
    private lateinit var conditionData: MNCSearchConditionData
    private lateinit var trackingParams: MNCTrackingParams

    /**
     * The count comes from dataDelegate through size, so it follows whatever the list holds.
     */
    override fun getItemCount(): Int = size

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = get(position)
        // This is the listing library's holder extension, not this adapter's setData. It attaches
        // the position and product to the holder.
        holder.setData(position, product)
        // Only a CpProductViewHolder gets the condition data. Any other holder receives only the
        // setData call above.
        if (holder is CpProductViewHolder) {
            holder.bindTo(conditionData, product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Each new holder gets the shared AdapterConfiguration before it is returned.
        VIEW_TYPE_ITEM -> CpProductViewHolder(parent).apply { configuration.applyTo(this) }
        else -> throw IllegalStateException("Unsupported view type $viewType")
    }

    fun setData(productProperty: MNCProperty, searchResult: MNCSearchResult, conditionData: MNCSearchConditionData, trackingParams: MNCTrackingParams) {
        this.productProperty = productProperty
        this.searchResult = searchResult
        this.conditionData = conditionData
        this.trackingParams = trackingParams

        // The old contents are replaced, not merged. Example: 10 old products and a result with 4
        // leave size 4. notifyDataSetChanged then redraws every row, because no per-item change is
        // reported.
        clear()
        addAll(searchResult.products)
        notifyDataSetChanged()
    }

    /**
     * This and the following list members change only dataDelegate and call no notify method, so a
     * caller editing the list directly must notify the RecyclerView itself.
     */
    override fun add(index: Int, element: MNCProduct) {
        dataDelegate.add(index, element)
    }

    override fun add(element: MNCProduct): Boolean {
        return dataDelegate.add(element)
    }

    override fun addAll(index: Int, elements: Collection<MNCProduct>): Boolean {
        return dataDelegate.addAll(index ,elements)
    }

    override fun addAll(elements: Collection<MNCProduct>): Boolean {
        return dataDelegate.addAll(elements)
    }

    override fun clear() {
        dataDelegate.clear()
    }

    override fun contains(element: MNCProduct): Boolean {
        return dataDelegate.contains(element)
    }

    override fun containsAll(elements: Collection<MNCProduct>): Boolean {
        return dataDelegate.containsAll(elements)
    }

    override fun get(index: Int): MNCProduct {
        return dataDelegate[index]
    }

    /**
     * Comes from configurableDelegate. onCreateViewHolder applies it to each new holder.
     */
    override val configuration: AdapterConfiguration
        get() = configurableDelegate.configuration

    override fun indexOf(element: MNCProduct): Int {
        return dataDelegate.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return dataDelegate.isEmpty()
    }

    override fun iterator(): MutableIterator<MNCProduct> {
        return dataDelegate.iterator()
    }

    override fun lastIndexOf(element: MNCProduct): Int {
        return dataDelegate.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<MNCProduct> {
        return dataDelegate.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<MNCProduct> {
        return dataDelegate.listIterator(index)
    }

    override fun remove(element: MNCProduct): Boolean {
        return dataDelegate.remove(element)
    }

    override fun removeAll(elements: Collection<MNCProduct>): Boolean {
        return dataDelegate.removeAll(elements)
    }

    override fun removeAt(index: Int): MNCProduct {
        return dataDelegate.removeAt(index)
    }

    override fun retainAll(elements: Collection<MNCProduct>): Boolean {
        return dataDelegate.retainAll(elements)
    }

    override fun set(index: Int, element: MNCProduct): MNCProduct {
        return dataDelegate.set(index, element)
    }

    override val size: Int
        get() = dataDelegate.size

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<MNCProduct> {
        return dataDelegate.subList(fromIndex, toIndex)
    }
}
