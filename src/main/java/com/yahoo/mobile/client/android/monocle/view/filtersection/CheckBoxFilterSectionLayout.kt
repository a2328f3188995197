/*
 * Shows a section of filter options as a checkbox grid and keeps the section's selection state in
 * step as options are tapped. createFilterViews builds and wires the adapter once, then refills it
 * from filters on every call. A tap on a checkbox holder flips that option, pushes the change into
 * the filter set, updates the inherited hint names and selected count, redraws the row and
 * notifies the listener. destroy drops the adapter so that a later createFilterViews builds a
 * fresh one.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckBoxViewHolder
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckboxOptionAdapter

class CheckBoxFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    /**
     * Clicks whose holder data is not FilterOptionData are ignored; isChecked is the new state,
     * the opposite of what the option showed.
     */
    private val onOptionClicked = OnViewHolderClickListener { event ->
        (event.holder.getConfiguration().data as? FilterOptionData)?.let {
            val filter = it.filter
            val isChecked = !it.isChecked

            // The local copy lets the smart casts below work; a set of any other type is left
            // unchanged, but the hint, row and listener updates still run.
            val filterSet = filterSet
            if (filterSet is MNCUiFilterSet) {
                filterSet.updateFilter(filter, isChecked)
            } else if (filterSet is MNCPartnerUiFilterSet) {
                filterSet.updateFilter(filter, isChecked)
            }
            if (isChecked) {
                // The contains check and the result of remove tie selectedCount to real changes in
                // hintTextList, so a repeated check or uncheck of the same name does not shift the
                // count.
                if (!hintTextList.contains(filter.name)) {
                    hintTextList.add(filter.name)
                    selectedCount++
                }
            } else {
                if (hintTextList.remove(filter.name)) {
                    selectedCount--
                }
            }

            // The option flag is flipped before the row is redrawn, so the redraw binds the new
            // state.
            it.isChecked = isChecked
            adapter?.notifyItemChanged(event.holder.adapterPosition)

            updateHintText()
            onFilterChangedListener?.onFiltersChanged(
                filterSet = filterSet,
                changedFilter = filter,
                title = sectionTitle
            )
        }
    }

    override fun createFilterViews() {
        val filters = filters
        if (filters.isNullOrEmpty()) return

        (adapter ?: CheckboxOptionAdapter().also { adapter ->
            this.adapter = adapter
            adapter.eventHub {
                setOnClickListener(CheckBoxViewHolder::class.java, onOptionClicked)
            }
            // Layout manager, cache size and adapter are set only when the adapter is first
            // created; later calls reuse them and only refill the data.
            recycleView.layoutManager = GridLayoutManager(context, rowColumns)
            recycleView.setItemViewCacheSize(20)
            recycleView.adapter = adapter
        }).also { adapter ->
            adapter.sectionTitle = sectionTitle
            // Clearing first keeps items from piling up across repeated calls; a null conversion
            // result leaves the list empty.
            adapter.clear()
            adapter.addAll(convertItemDataList(filters) ?: emptyList())
            setDefaultHintsText()
            adapter.notifyDataSetChanged()
        }
    }

    override fun destroy() {
        // Nulling the field makes the next createFilterViews call build and wire a new adapter.
        adapter = null
        recycleView.adapter = null
        super.destroy()
    }
}
