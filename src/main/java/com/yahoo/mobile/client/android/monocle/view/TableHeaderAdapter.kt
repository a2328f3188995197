/*
 * A RecyclerView adapter that is also a mutable list of header cells, and every list operation is
 * forwarded to a private DefaultDataSet. The adapter callbacks read items from that same list and
 * pass them to uiSpec.viewHolderFactory, which chooses the view type, creates the holder and binds
 * it. Each created holder is given the width uiSpec.columnWidth and the shared configuration from
 * the ConfigurableAdapter delegate. uiSpec must be assigned before RecyclerView asks for view
 * types or holders.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class TableHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    MutableList<Any>, ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before the adapter is attached with items. getItemCount does not read it, so an empty
     * adapter is unaffected.
     */
    lateinit var uiSpec: TableUiSpec

    override fun getItemCount() = size

    /**
     * The view type comes from the item itself, so equal items get the same type at any position.
     */
    override fun getItemViewType(position: Int)
            = uiSpec.viewHolderFactory.getItemViewType(get(position))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        // setData runs for every holder, including holders that are not TableViewHolder.
        holder.setData(position, data)
        // Factory binding happens only for TableViewHolder; other holders get setData alone.
        if (holder is TableViewHolder) {
            uiSpec.viewHolderFactory.bindViewHolder(holder, position, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = uiSpec.viewHolderFactory.createViewHolder(parent, viewType)
        val view = viewHolder.itemView
        val params = view.layoutParams
        (params as? RecyclerView.LayoutParams)?.let {
            it.width = uiSpec.columnWidth
            // The params are assigned back so the view takes up the changed width.
            view.layoutParams = it
        }
        // The configuration is applied once, at creation, after sizing, and is not applied again
        // when a holder is rebound.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    /**
     * This holds the backing storage for getItemCount and the callbacks above. The list overrides
     * below only call it and make no notify calls of their own.
     */
    private val dataSetDelegate = DefaultDataSet<Any>()

    override val size: Int
        get() = dataSetDelegate.size

    override fun add(index: Int, element: Any) {
        dataSetDelegate.add(index, element)
    }

    override fun add(element: Any): Boolean {
        return dataSetDelegate.add(element)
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

    override operator fun get(index: Int): Any {
        return dataSetDelegate.get(index)
    }

    override fun indexOf(element: Any): Int {
        return dataSetDelegate.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return dataSetDelegate.isEmpty()
    }

    override operator fun iterator(): MutableIterator<Any> {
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

    /**
     * Returns the element that was removed.
     */
    override fun removeAt(index: Int): Any {
        return dataSetDelegate.removeAt(index)
    }

    override fun retainAll(elements: Collection<Any>): Boolean {
        return dataSetDelegate.retainAll(elements)
    }

    /**
     * Returns the element previously at the index.
     */
    override operator fun set(index: Int, element: Any): Any {
        return dataSetDelegate.set(index, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any> {
        return dataSetDelegate.subList(fromIndex, toIndex)
    }
}
