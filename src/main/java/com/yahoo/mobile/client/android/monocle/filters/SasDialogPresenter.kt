/*
 * Adjusts the default presenter for Sas and sets the custom filter position to 1. A section
 * updates on a selection only when the selected filter and the section's first filter are both
 * attributes, and the section either lacks that filter or has nothing selected.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

object SasDialogPresenter : DefaultFilterDialogPresenter() {

    override fun shouldShowOption(
        conditionData: MNCSearchConditionData,
        filter: MNCUiFilter
    ): Boolean = when {
        // The has-campaign option is hidden when the search already has a campaign. Every other
        // case falls through to the parent's check.
        filter.id == R.id.ymnc_filter_type_has_campaign && conditionData.campaign != null -> false
        else -> super.shouldShowOption(conditionData, filter)
    }

    // special logic for sas
    override fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter
    ): Boolean =
        (selectedUiFilter.type == MNCUiFilter.Type.Attribute) &&
            (filterSectionLayout.filters?.firstOrNull()?.type == MNCUiFilter.Type.Attribute) &&
            (!filterSectionLayout.containsOptionFilter(selectedUiFilter) || filterSectionLayout.selectedCount == 0)

    override val customFilterPosition: Int = 1
}
