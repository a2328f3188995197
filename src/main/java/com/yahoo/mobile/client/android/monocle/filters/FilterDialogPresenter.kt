package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

/**
 * Because the class is sealed, all presenter variants live in this module.
 * FilterConfigUtils.processFilterVisibility calls shouldShowOption to set each filter's isVisible.
 */
sealed class FilterDialogPresenter {

    abstract val customFilterPosition: Int

    /**
     * Decides whether a whole filter type's section appears. shouldShowOption decides single
     * options within a section.
     */
    abstract fun shouldShowSection(
        conditionData: MNCSearchConditionData,
        filterType: MNCUiFilter.Type
    ): Boolean

    abstract fun shouldShowOption(
        conditionData: MNCSearchConditionData,
        filter: MNCUiFilter
    ): Boolean

    /**
     *  This function will be called when condition data updated.
     *
     *  @param filterSectionLayout filter section layout. Use it to update the view.
     *  @param conditionData condition data
     *  @param selectedUiFilter activated changed filter
     *  @return true if need to update data set. Return false won't have any effect.
     */
    abstract fun shouldUpdateSection(
        filterSectionLayout: FilterSectionLayout,
        conditionData: MNCSearchConditionData,
        selectedUiFilter: MNCUiFilter
    ): Boolean
}
