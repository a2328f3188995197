/*
 * Shows a section of color filter options as a grid, keeping only filters that have a color
 * configuration. createFilterViews builds the adapter once with colorConfigs and refills it on
 * each call. A tap on a color option holder flips its checked state and then updates the
 * MNCUiFilterSet, the hint names and the selected count. It also redraws the row and notifies the
 * listener. When filterSet is any other type, a tap changes nothing.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.adapter.holder.FilterColorOptionViewHolder
import com.yahoo.mobile.client.android.monocle.filters.config.ColorConfigs
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.ColorFilterOptionAdapter

class ColorFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    /**
     * Built once per view from the context; it is both the lookup used to drop options and the map
     * handed to the adapter.
     */
    private val colorConfigs = ColorConfigs.createColorConfigs(context)

    private val onOptionClicked: OnViewHolderClickListener = OnViewHolderClickListener { event ->
        (event.holder.getConfiguration().data as? FilterOptionData)?.let {
            val filter = it.filter
            val isChecked = !it.isChecked

            (filterSet as? MNCUiFilterSet)?.let { filterSet ->
                filterSet.updateFilter(filter, isChecked)

                // selectedCount moves only when hintTextList actually gains or loses the name, so
                // repeated taps on one name keep the two in step.
                if (isChecked) {
                    if (!hintTextList.contains(filter.name)) {
                        hintTextList.add(filter.name)
                        selectedCount++
                    }
                } else {
                    if (hintTextList.remove(filter.name)) {
                        selectedCount--
                    }
                }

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
    }

    /**
     * Filters are copied before removal, so the caller's list is untouched, and any filter whose
     * name has no entry in colorConfigs is dropped. For example, given three filters of which only
     * two have configs, only those two are converted.
     */
    override fun convertItemDataList(filters: List<MNCUiFilter>): MutableList<FilterOptionData>? {
        return super.convertItemDataList(filters.toMutableList()
            .also { list ->
                list.iterator().let {
                    // Removing through the iterator avoids the concurrent modification error that
                    // removing from the list during iteration would raise.
                    while (it.hasNext()) {
                        if (colorConfigs[it.next().name] == null) {
                            it.remove()
                        }
                    }
                }
            })
    }

    override fun createFilterViews() {
        val filters = filters
        if (filters.isNullOrEmpty()) return

        (adapter ?: ColorFilterOptionAdapter(colorConfigs = colorConfigs).also { adapter ->
            this.adapter = adapter
            adapter.eventHub {
                setOnClickListener(FilterColorOptionViewHolder::class.java, onOptionClicked)
            }
            // The layout manager and adapter are attached only on first creation; later calls
            // reuse them.
            recycleView.layoutManager = GridLayoutManager(context, rowColumns)
            recycleView.adapter = adapter
        }).apply {
            // Clearing before refilling keeps repeated calls from duplicating items, and a null
            // conversion result leaves the grid empty.
            clear()
            addAll(convertItemDataList(filters) ?: emptyList())
            setDefaultHintsText()
            notifyDataSetChanged()
        }
    }

    override fun destroy() {
        // Nulling the field makes the next createFilterViews call build and wire a new adapter.
        adapter = null
        recycleView.adapter = null
        super.destroy()
    }
}
