/*
 * Hosts a filter strip whose filter list is fixed at construction, while later binds only move the
 * checked mark. The primary constructor loads the filters, checks the default and scrolls to it,
 * then registers the inner filter RecyclerView as nested and attaches a FilterLayoutStateCallback
 * that holds this holder. Listener wiring is separate, through setOnFilterCheckedListener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemFilterLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.StoreFeedFilterSelection
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * ViewHolder for FilterLayout
 */
class FilterLayoutViewHolder : RecyclerView.ViewHolder {

    internal val binding: StoItemFilterLayoutBinding

    constructor(
        binding: StoItemFilterLayoutBinding,
        filters: List<IFilter>,
        defaultFilter: IFilter
    ) : super(binding.root) {
        this.binding = binding
        binding.filterLayout.setFilters(filters)
        binding.filterLayout.setCheckedFilter(defaultFilter)
        // Scrolling happens only here, so a later bindTo checks a new filter without bringing it
        // into view.
        binding.filterLayout.scrollTo(defaultFilter)

        config {
            setNestedRecyclerViews(listOf(binding.filterLayout.binding.filterList))
            setStateCallback(FilterLayoutStateCallback(this@FilterLayoutViewHolder))
        }
    }

    constructor(parent: ViewGroup, filters: List<IFilter>, defaultFilter: IFilter) : this(
        StoItemFilterLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        filters,
        defaultFilter
    ) {}

    fun bindTo(selection: StoreFeedFilterSelection) {
        binding.filterLayout.setCheckedFilter(selection.filter)
    }

    /**
     * Has the same effect as bindTo, but takes the filter directly instead of from a
     * StoreFeedFilterSelection.
     */
    fun bindViewHolder(checkedFilter: IFilter) {
        binding.filterLayout.setCheckedFilter(checkedFilter)
    }

    /**
     * A null listener is passed on as is; returns this for chaining after construction.
     */
    fun setOnFilterCheckedListener(listener: OnFilterCheckedListener?): FilterLayoutViewHolder {
        binding.filterLayout.setOnFilterCheckedListener(listener)
        return this
    }
}
