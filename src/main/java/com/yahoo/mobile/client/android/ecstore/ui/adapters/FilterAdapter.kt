/*
 * Shows filters as a RecyclerView of toggle buttons, with the adapter itself serving as the
 * mutable filter list through DefaultDataSet and its setup through DefaultConfigurableAdapter.
 * Filters are matched by value, not identity, so choosing one checks every filter sharing that
 * value and unchecks the rest before every row is redrawn.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterToggleButtonViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class FilterAdapter :
    RecyclerView.Adapter<FilterToggleButtonViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<IFilter> by DefaultDataSet() {

    /**
     * Yields -1 when no stored filter has the same value.
     */
    fun getFilterPosition(filter: IFilter) =
        indexOfFirst { it.value == filter.value }

    override fun getItemCount() = size

    fun setCheckedFilter(checkedFilter: IFilter) {
        forEach { it.isChecked = it.value == checkedFilter.value }
        // Whole-list refresh because any row's checked state may have flipped.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FilterToggleButtonViewHolder, position: Int) {
        val filter = get(position)
        holder.setData(position, filter)
        holder.bindTo(filter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterToggleButtonViewHolder(parent)
            .also(configuration::applyTo)
}
