/*
 * Shows recently browsed products under a header row that displays the product count. The adapter
 * is itself a `MutableList` whose operations all delegate to `dataSetDelegate`, the same list that
 * `getData` and `getItemCount` read. `addHeader` puts an Int marker in the list, and that marker
 * doubles as the view type, while `ECProduct` entries become item rows. `removeProduct` treats
 * position 0 as the header, tells `ECStoreClient` about each removed product, and empties the list
 * once only the header is left. Collection toggles from item rows are forwarded to a weakly held
 * listener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ItemCountViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.RecentBrowseProductViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import java.lang.ref.WeakReference

internal class ECRecentBrowsedProductListAdapter :
    BaseDataAdapter(),
    ConfigurableAdapter,
    MutableList<Any> {

    companion object {
        /**
         * Stored in the list as the header's entry and returned unchanged as its view type.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    private val dataSetDelegate = DefaultDataSet<Any>()

    private var onProductCollectionChangedListenerRef: WeakReference<OnProductCollectionChangedListener>? = null

    /**
     * Passed to every product bind, and null is accepted.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    private val _configuration = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = _configuration.configuration

    /**
     * Call this before adding products so the header lands at position 0, which `removeProduct`
     * and the count text assume.
     */
    fun addHeader() {
        add(VIEW_TYPE_HEADER)
    }

    override fun getData(position: Int): Any? {
        return dataSetDelegate.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return size
    }

    /**
     * Int entries give their own value as the view type, while null or any other type fails with
     * an error.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val data = getData(position)) {
            is ECProduct -> VIEW_TYPE_ITEM
            is Int -> data
            else -> error("Unsupported view type at $position")
        }
    }

    /**
     * Returns null for the header marker or any entry that is not a product.
     */
    fun getProduct(position: Int): ECProduct? {
        return when (val item = getData(position)) {
            !is ECProduct -> null
            else -> item
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(baseHolder, position)
        // When `getData` yields null, the method returns before `setData` runs.
        val data = getData(position) ?: return
        setData(baseHolder, position, data)
        when (baseHolder) {
            is ItemCountViewHolder ->
                baseHolder.bindTo(string(R.string.sto_recent_browsed_product_amount, size - 1))
            is RecentBrowseProductViewHolder ->
                when (data) {
                    // if data is ECProduct, bind product to viewHolder. else, do nothing
                    is ECProduct -> baseHolder.bindTo(data, cityDistrictCollection)
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_HEADER -> ItemCountViewHolder(parent)
            VIEW_TYPE_ITEM -> RecentBrowseProductViewHolder(parent).apply {
                setOnProductCollectionEventListener(onProductCollectionChangeListener)
            }
            else -> error("Unsupported view type: $viewType")
        }
        configuration.applyTo(holder)
        return holder
    }

    /**
     * Positions below 1 (the header) or past the end are ignored. With [header, p1], removing
     * position 1 leaves size 1, so `clear` also drops the header.
     */
    fun removeProduct(position: Int) {
        // This local copy shadows the property, while `this.size` below reads the count after the
        // removal.
        val size = size
        if (position < 1 || position >= size) return
        val data = removeAt(position)
        // Only a removed `ECProduct` is reported to `ECStoreClient`.
        if (data !is ECProduct) return
        ECStoreClient.removeRecentBrowsedProduct(data)
        // only the header is left
        if (this.size == 1) clear()
    }

    // callback : forwards product collection changes to the registered listener
    private val onProductCollectionChangeListener =
        object : AddProductCollectionButton.OnProductCollectionEventListener {
            override fun onProductCollectionChanged(product: ECProduct, checked: Boolean) {
                onProductCollectionChangedListenerRef?.get()?.onProductCollectionChanged(product, checked)
            }
        }

    /**
     * The new value takes effect at the next bind and does not rebind visible rows.
     */
    fun setCityDistrictCollection(cityDistrictCollection: ECCityDistrictCollection?) {
        this.cityDistrictCollection = cityDistrictCollection
    }

    //
    // set onProductCollectionChangedListener
    //
    fun setOnProductCollectionChangedListener(listener: OnProductCollectionChangedListener) {
        // Held weakly so the adapter does not keep the listener alive, and events are dropped once
        // the listener is collected.
        onProductCollectionChangedListenerRef = WeakReference(listener)
    }

    /**
     * `getItemCount` and the header text both read this size.
     */
    override val size: Int
        get() = dataSetDelegate.size

    /**
     * `addHeader` goes through here, storing the marker as a boxed Int.
     */
    override fun add(element: Any): Boolean {
        return dataSetDelegate.add(element)
    }

    override fun add(index: Int, element: Any) {
        dataSetDelegate.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(index, elements)
    }

    override fun addAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.addAll(elements)
    }

    override fun clear() {
        dataSetDelegate.clear()
    }

    override fun contains(element: Any): Boolean {
        return dataSetDelegate.contains(element)
    }

    override fun containsAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.containsAll(elements)
    }

    override fun get(index: Int): Any {
        return dataSetDelegate[index]
    }

    override fun indexOf(element: Any): Int {
        return dataSetDelegate.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return dataSetDelegate.isEmpty()
    }

    override fun iterator(): MutableIterator<Any> {
        return dataSetDelegate.iterator()
    }

    override fun lastIndexOf(element: Any): Int {
        return dataSetDelegate.lastIndexOf(element)
    }

    override fun listIterator(): MutableListIterator<Any> {
        return dataSetDelegate.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<Any> {
        return dataSetDelegate.listIterator(index)
    }

    override fun remove(element: Any): Boolean {
        return dataSetDelegate.remove(element)
    }

    override fun removeAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.removeAll(elements)
    }

    override fun removeAt(index: Int): Any {
        return dataSetDelegate.removeAt(index)
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.retainAll(elements)
    }

    override fun set(index: Int, element: Any): Any {
        return dataSetDelegate.set(index, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> {
        return dataSetDelegate.subList(fromIndex, toIndex)
    }

    //
    // OnProductCollectionChangedListener declaration
    //
    internal interface OnProductCollectionChangedListener {
        /**
         * `item` is declared nullable, but this adapter's callback always passes a non-null
         * product.
         */
        fun onProductCollectionChanged(item: ECProduct?, isBookmark: Boolean)
    }
}
