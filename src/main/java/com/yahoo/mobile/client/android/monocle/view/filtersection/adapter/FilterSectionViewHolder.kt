/*
 * Wraps one filter section layout as a RecyclerView row and binds a FilterSectionData to it. The
 * expand state and column count are applied first, then filter visibility is processed against the
 * search conditions, then the layout receives the section, conditions, filter set and both
 * listeners.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

internal class FilterSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Throws ClassCastException unless the row view is a FilterSectionLayout, which is the only
     * kind the adapter creates.
     */
    private val sectionLayout = itemView as FilterSectionLayout

    /**
     * データセット
     */
    fun bindTo(section: FilterSectionData, conditionData: MNCSearchConditionData,
               onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener,
               onFilterChangedListener: OnFilterChangedListener) {
        sectionLayout.setIsExpanded(section.isTargetToOpen)
        sectionLayout.rowColumns = section.rowColumns

        // フィルターの表示を変更する
        FilterConfigUtils.processFilterVisibility(conditionData, section.uiFilters)

        // Runs after the visibility step, so the layout receives the filters with their visibility
        // already processed.
        sectionLayout.setData(section, conditionData, conditionData.filterSet, onFilterSectionExpandListener,
                onFilterChangedListener)
    }
}
