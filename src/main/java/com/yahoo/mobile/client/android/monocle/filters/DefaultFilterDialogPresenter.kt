package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

open class DefaultFilterDialogPresenter : FilterDialogPresenter() {
    override fun shouldShowSection(
        conditionData: MNCSearchConditionData,
        filterType: MNCUiFilter.Type
    ): Boolean {
        // Location is the only section that can be hidden, and only when the UI spec turns its
        // filter off.
        if (filterType == MNCUiFilter.Type.Location &&
            !conditionData.uiSpec.isShowLocationFilter) {
            return false;
        }
        return true;
    }

    /**
     * Always false, so sections are never re-rendered after a selection.
     */
    override fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter
    ): Boolean {
        // When this returns true, the section will be re-rendered with new filters
        return false;
    }

    override fun shouldShowOption(
        conditionData: MNCSearchConditionData,
        filter: MNCUiFilter
    ): Boolean {
        // When this returns false, the filter will not show up
        return true;
    }

    override val customFilterPosition: Int get() {
        // Specify where the custom filter section should be placed
        return 2
    }
}
