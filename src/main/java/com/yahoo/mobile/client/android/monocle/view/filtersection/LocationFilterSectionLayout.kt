/*
 * Shows location filter options as a grid of check boxes grouped under section titles. On its
 * first call createFilterViews builds the adapter, the grid layout manager and the click wiring,
 * and loads the location groups from app properties; every later call only refills the rows
 * through convertItemDataList. Each group key becomes a full-width title row followed by one
 * option row per name, and every option uses the id of the first incoming filter. Tapping an
 * option toggles it in the MNCUiFilterSet, keeps hintTextList and selectedCount in step, redraws
 * that row and reports the change to onFilterChangedListener.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.filters.config.FilterConfigs
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.CheckBoxViewHolder
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.LocationFilterOptionAdapter

/**
 * A UI component that display filter section in filter panel.
 * It displays location filter options in a Grid and group by title.
 */
class LocationFilterSectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {
    /**
     * Taken from the first incoming filter; while it stays 0, convertItemDataList returns null and
     * no rows are shown.
     */
    private var locationFilterId: Int = 0
    /**
     * Maps each group title to its option names; the LinkedHashMap keeps the group order used when
     * laying out rows.
     */
    private var locationConfigs: LinkedHashMap<String, List<String>>? = null

    private val onOptionClicked = OnViewHolderClickListener { event ->
        val vh = event.holder
        (vh.configuration.data as? FilterOptionData)?.let { data ->
            val filter = data.filter
            // The new state is the inverse of the row's current checked flag, so each tap flips
            // it.
            val newBool = !data.isChecked
            (filterSet as? MNCUiFilterSet)?.let {
                it.updateFilter(filter, newBool)

                if (newBool) {
                    // The contains check keeps a name that is already listed from being counted a
                    // second time.
                    if (!hintTextList.contains(filter.name)) {
                        hintTextList.add(filter.name)
                        selectedCount++
                    }
                } else {
                    // The count drops only when the name was really in the list, so it stays equal
                    // to the number of listed names.
                    if (hintTextList.remove(filter.name)) {
                        selectedCount--
                    }
                }

                // The row flag changes after the filter set, and only the tapped row is rebound
                // rather than the whole list.
                data.isChecked = newBool
                adapter?.notifyItemChanged(vh.adapterPosition)

                updateHintText()
                onFilterChangedListener?.onFiltersChanged(it, filter, sectionTitle)
            }
        }
    }

    // Title rows (view type 2) span the whole row
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = adapter?.getItemViewType(position)
            // With rowColumns of 3, a title row takes all three spans and each option takes one,
            // so every group starts on a new line; with no adapter each item takes one span.
            return if (viewType == 2) {
                rowColumns
            } else 1
        }
    }

    private fun initLocationConfigs(filters: List<MNCUiFilter>) {
        // On an empty list both fields stay unset, so the section shows no rows.
        if (filters.isEmpty()) {
            return
        }
        locationFilterId = filters.first().id
        locationConfigs = FilterConfigs.createLocationConfigs(getAppProperty(getStyledAttrs(context)))
    }

    /**
     * For configs {"A": ["x", "y"]} this yields [title A, x, y]. It returns null when the configs
     * are missing or empty or the id is still 0.
     */
    override fun convertItemDataList(filters: List<MNCUiFilter>): MutableList<FilterOptionData>? {
        locationConfigs?.let {
            if (it.isNotEmpty() && locationFilterId != 0) {
                val contentDataList = mutableListOf<FilterOptionData>()
                it.forEach {
                    val title = it.key
                    // The title row is built as a filter with id 2 and is always added unchecked.
                    val titleFilter = MNCUiFilter.Builder().setId(2).setName(title).build()

                    contentDataList.add(FilterOptionData(titleFilter, false))
                    it.value.forEach {
                        val optionFilter = MNCUiFilter.Builder().setId(locationFilterId).setName(it).build()
                        // The checked state comes from isFilterChecked, so selections already in
                        // the filter set show as checked when the rows are rebuilt.
                        contentDataList.add(FilterOptionData(optionFilter, isFilterChecked(optionFilter)))
                    }
                }
                return contentDataList
            } else {
                return null
            }
        } ?: run {
            return null
        }
    }

    override fun createFilterViews() {
        val filters = filters
        if (filters.isNullOrEmpty()) {
            return
        }
        // Setup runs only while no adapter exists, so the listener, layout manager and configs are
        // wired once per adapter.
        var ada = adapter
        if (ada == null) {
            ada = LocationFilterOptionAdapter()
            adapter = ada

            ada.eventHub {
                setOnClickListener(CheckBoxViewHolder::class.java, onOptionClicked)
            }

            val layoutManager = GridLayoutManager(context, rowColumns)
            layoutManager.spanSizeLookup = spanSizeLookup
            recycleView.layoutManager = layoutManager
            recycleView.setItemViewCacheSize(20)
            recycleView.adapter = adapter

            // The configs are loaded after the adapter is attached but before the conversion below
            // needs them.
            initLocationConfigs(filters)
        }
        // Clearing before addAll replaces every row instead of appending to the old list.
        ada.clear()
        ada.addAll(convertItemDataList(filters) ?: emptyList())
        setDefaultHintsText()
        ada.notifyDataSetChanged()
    }

    override fun destroy() {
        // Dropping the adapter means a later createFilterViews builds a new adapter and layout
        // manager.
        adapter = null
        recycleView.adapter = null
        super.destroy()
    }
}
