package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter

/**
 * The decorator of a property that changes nothing: each property's decorator extends it and
 * overrides only the steps that it changes. No extra filter sections are added by default.
 */
open class DefaultSearchConditionDecorator : SearchConditionDecorator() {

    override fun decorateFilterSet(filterSet: MNCUiFilterSet) {
    }

    override fun decorateSearchMerchant(conditionData: MNCSearchConditionData) {
    }

    override fun decorateFilterSection(conditionData: MNCSearchConditionData, selectedFilter: MNCUiFilter, adapter: FilterSectionAdapter) {
    }

    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
    }

    override fun createFilterSectionList(conditionData: MNCSearchConditionData, filtersConfiguration: MNCUiFilterSet): Map<Int, FilterSectionData>? =
        null

    override fun decorateFilterOption(checkBox: AppCompatCheckBox, option: FilterOptionData) {
    }
}
