/*
 * Shows one filter section as a grid of single-choice options and reports each choice back to the
 * section's filter set. createFilterViews builds one RadioButtonOptionAdapter on first use and
 * routes clicks on RadioButtonViewHolder rows to onOptionClicked. Each later call refills that
 * same adapter from filters. A click checks only the tapped option, shows its name in the hint,
 * writes the new state into the MNCUiFilterSet and then notifies onFilterChangedListener with the
 * section title.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.RadioButtonOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.RadioButtonViewHolder
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

/**
 * Filter section view for displaying radio button filters.
 */
class RadioButtonFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    private val onOptionClicked = OnViewHolderClickListener {
        // A click is ignored if the holder's data is not a FilterOptionData or if filterSet is not
        // an MNCUiFilterSet.
        val data = it.holder.getConfiguration().data as? FilterOptionData ?: return@OnViewHolderClickListener
        val filterSet = filterSet?.takeIf { it is MNCUiFilterSet } as? MNCUiFilterSet ?: return@OnViewHolderClickListener

        val filter = data.filter
        // This is read before the loop below resets the flags, so tapping an option that is
        // already checked gives false here.
        val isChecked = !data.isChecked
        hintView.text = filter.name

        // With no adapter the rows are not refreshed, but the filter set is still updated below.
        adapter?.apply {
            // only check the filter whose unique key matches
            forEach { data ->
                data.isChecked = filter.uniqueKey == data.filter.uniqueKey
            }

            // A full refresh is needed because any row's check state may have changed.
            notifyDataSetChanged()
        }

        filterSet.updateFilter(filter, isChecked)

        onFilterChangedListener?.onFiltersChanged(filterSet, filter, sectionTitle)
    }

    override fun createFilterViews() {
        val filters = filters
        // Null or empty filters leave the adapter and its current rows as they are.
        if (filters.isNullOrEmpty()) {
            return
        }

        // The adapter is created once, so the click listener, layout manager and RecyclerView
        // binding are set only on the first call.
        val adapter =
            this.adapter ?: RadioButtonOptionAdapter().also { adapter ->
                this.adapter = adapter

                adapter.eventHub {
                    setOnClickListener(RadioButtonViewHolder::class.java, onOptionClicked)
                }

                // rowColumns is the grid's span count.
                recycleView.layoutManager = GridLayoutManager(context, rowColumns)
                recycleView.adapter = adapter
            }

        adapter.apply {
            sectionTitle = this@RadioButtonFilterSectionLayout.sectionTitle

            // The old rows are replaced, and a null conversion result leaves the list empty.
            clear()
            addAll(convertItemDataList(filters) ?: emptyList())

            notifyDataSetChanged()
        }

        setDefaultHintsText()
    }
}
