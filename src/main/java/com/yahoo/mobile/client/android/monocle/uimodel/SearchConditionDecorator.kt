/*
 * Declares the hooks a decorator applies to search condition data, filter sets, filter sections
 * and option checkboxes. Being sealed, its subclasses must sit in this package and module.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox

import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

sealed class SearchConditionDecorator {
    abstract fun decorateFilterSet(filterSet: MNCUiFilterSet)

    abstract fun decorateSearchMerchant(conditionData: MNCSearchConditionData)

    abstract fun decorateFilterSection(conditionData: MNCSearchConditionData, selectedFilter: MNCUiFilter, adapter: FilterSectionAdapter)

    abstract fun decorateUiSpec(conditionData: MNCSearchConditionData)

    /**
     * Builds the sections keyed by Int and may return null instead of a map.
     */
    abstract fun createFilterSectionList(conditionData: MNCSearchConditionData, filtersConfiguration: MNCUiFilterSet): Map<Int, FilterSectionData>?
    abstract fun decorateFilterOption(checkBox: AppCompatCheckBox, option: FilterOptionData)
}
