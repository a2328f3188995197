/*
 * Holds a list of MNCSndFilter items for a RecyclerView, along with a map from title to list
 * position so items can be found by title. add and addAll append items and record their positions,
 * and clear empties both the list and the map together. Binding passes each item to its holder
 * through setData and, for an AttributeViewHolder, also through bindTo. New holders get the
 * configuration of the delegated DefaultConfigurableAdapter.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter

open class AttributeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    protected val dataSet = mutableListOf<MNCSndFilter>()
    private val nameToPositionMap = hashMapOf<String, Int>()

    fun add(data: MNCSndFilter) {
        dataSet.add(data)
        // Records the index just appended; a repeated title overwrites the position stored for the
        // earlier item.
        nameToPositionMap[data.title] = itemCount - 1
    }

    fun addAll(dataSet: List<MNCSndFilter>) {
        this.dataSet.addAll(dataSet)
        // Offsets each new index by the list size before the append: with 3 existing items and 2
        // added, the size is 5, so the new items map to 3 and 4.
        dataSet.forEachIndexed { index, mncSndFilter ->
            nameToPositionMap[mncSndFilter.title] = this.dataSet.size - dataSet.size + index
        }
    }

    fun clear() {
        dataSet.clear()
        nameToPositionMap.clear()
    }

    /**
     * Returns the position of the largest updateUiTime; ties keep the earliest, and an empty list
     * or all times at or below 0 return 0.
     */
    fun findLastUpdateIndex(): Int {
        var index = 0
        var lastUpdateTime = 0L
        dataSet.forEachIndexed { position, mncUiFilter ->
            if (mncUiFilter.updateUiTime > lastUpdateTime) {
                index = position
                lastUpdateTime = mncUiFilter.updateUiTime
            }
        }
        return index
    }

    fun getByName(name: String?): MNCSndFilter? {
        name ?: return null
        // Returns null for an unknown title or for a stored position outside the current list.
        return nameToPositionMap[name]?.takeIf { it >= 0 && itemCount > it }?.let { dataSet[it] }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    fun notifyItemChanged(data: MNCSndFilter) {
        // indexOf matches by equality, so the first equal item is refreshed; an absent item
        // notifies nothing.
        val position = dataSet.indexOf(data)
        if (position >= 0 && itemCount > position) {
            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataSet[position]

        holder.setData(position, data)
        if (holder is AttributeViewHolder) {
            holder.bindTo(data)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Every view type yields an AttributeViewHolder.
        return AttributeViewHolder(parent).also {
            configuration.applyTo(it)
        }
    }
}
