/*
 * Provides a RecyclerView adapter for a row of icon tabs that is also a MutableList of StoIconTab.
 * Every list method forwards to a private DefaultDataSet, and getItemCount reads the same size.
 * Styling values and the selected index are kept in fields and passed to each holder in
 * onBindViewHolder. Of the setters, only setSelectedTabPosition triggers a redraw. The others take
 * effect on rows bound after they are called. The forwarded list methods call no notify method.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.StoIconTab
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.IconTabViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class StoProductCollectionTabAdapter : RecyclerView.Adapter<IconTabViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<StoIconTab> {

    /**
     * Starts at 0, so the first tab counts as selected until setSelectedTabPosition is called.
     */
    private var selectedTabPosition = 0
    /**
     * Colours and border width default to 0 until their setters are called.
     */
    private var tabSelectedTextColor = 0
    private var tabTextColor = 0
    private var unselectedIconAlpha = 0f
    private var circleBorderWidth = 0

    private val dataSet = DefaultDataSet<StoIconTab>()

    /**
     * getOrNull returns null for an index outside the list instead of throwing, which also covers
     * an empty list.
     */
    fun getTabName(position: Int): String? {
        return this.getOrNull(position)?.tabName
    }

    fun getTabStoreId(position: Int): String? {
        return this.getOrNull(position)?.storeId
    }

    fun setCircleBorderWidth(circleBorderWidth: Int) {
        this.circleBorderWidth = circleBorderWidth
    }

    /**
     * Redraws both the old and the new position so that exactly one row shows as selected. If they
     * are equal, the same row is simply notified twice.
     */
    fun setSelectedTabPosition(position: Int) {
        val oldSelectedPosition = selectedTabPosition
        selectedTabPosition = position
        notifyItemChanged(oldSelectedPosition)
        notifyItemChanged(position)
    }

    fun setTabSelectedTextColor(color: Int) {
        tabSelectedTextColor = color
    }

    fun setTabTextColor(color: Int) {
        tabTextColor = color
    }

    fun setUnselectedIconAlpha(alpha: Float) {
        unselectedIconAlpha = alpha
    }

    /**
     * size reads dataSet, so the adapter count and the list view always agree.
     */
    override fun getItemCount(): Int = size

    override fun onBindViewHolder(holder: IconTabViewHolder, position: Int) {
        // An index past the end leaves the holder as it was rather than throwing.
        getOrNull(position)?.let {
            holder.setData(position, it)
            // isSelected is computed at bind time, which is why setSelectedTabPosition has to
            // rebind both affected rows.
            holder.bindTo(
                tab = it,
                isSelected = position == selectedTabPosition,
                circleBorderWidth = circleBorderWidth,
                tabSelectedTextColor = tabSelectedTextColor,
                tabTextColor = tabTextColor,
                unselectedIconAlpha = unselectedIconAlpha
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconTabViewHolder(parent).also {
            // Applies the configuration held by the DefaultConfigurableAdapter delegate to each
            // new holder.
            configuration.applyTo(it)
        }

    /**
     * These MutableList overrides change only dataSet. Any redraw depends on a separate notify
     * call on this adapter.
     */
    override fun add(index: Int, element: StoIconTab) = dataSet.add(index, element)

    override fun add(element: StoIconTab): Boolean = dataSet.add(element)

    override fun addAll(index: Int, elements: Collection<StoIconTab>): Boolean = dataSet.addAll(index, elements)

    override fun addAll(elements: Collection<StoIconTab>): Boolean = dataSet.addAll(elements)

    override fun clear() = dataSet.clear()

    override fun contains(element: StoIconTab): Boolean = dataSet.contains(element)

    override fun containsAll(elements: Collection<StoIconTab>): Boolean = dataSet.containsAll(elements)

    override fun get(index: Int): StoIconTab = dataSet[index]

    override val size: Int
        get() = dataSet.size

    override fun indexOf(element: StoIconTab): Int = dataSet.indexOf(element)

    override fun isEmpty(): Boolean = dataSet.isEmpty()

    override fun iterator(): MutableIterator<StoIconTab> = dataSet.iterator()

    override fun lastIndexOf(element: StoIconTab): Int = dataSet.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<StoIconTab> = dataSet.listIterator()

    override fun listIterator(index: Int): MutableListIterator<StoIconTab> = dataSet.listIterator(index)

    override fun remove(element: StoIconTab): Boolean = dataSet.remove(element)

    override fun removeAll(elements: Collection<StoIconTab>): Boolean = dataSet.removeAll(elements)

    override fun removeAt(index: Int): StoIconTab = dataSet.removeAt(index)

    override fun retainAll(elements: Collection<StoIconTab>): Boolean = dataSet.retainAll(elements)

    override fun set(index: Int, element: StoIconTab): StoIconTab = dataSet.set(index, element)

    /**
     * The returned view comes from dataSet, and changes made through it do not notify this
     * adapter.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<StoIconTab> = dataSet.subList(fromIndex, toIndex)
}
