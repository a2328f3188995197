/*
 * Binds one filter section row. It pushes the section's expand flag and column count into its
 * FilterSectionLayout, then hands the layout the section, the condition data with its filter set,
 * and both listeners.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout.OnFilterSectionExpandListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

internal class PartnerFilterSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The row view must be a FilterSectionLayout; any other view makes construction fail with
     * ClassCastException.
     */
    private val sectionLayout: FilterSectionLayout = itemView as FilterSectionLayout

    fun bindTo(
        section: FilterSectionData,
        conditionData: MNCPartnerSearchConditionData,
        onFilterSectionExpandListener: OnFilterSectionExpandListener,
        onFilterChangedListener: OnFilterChangedListener
    ) {
        sectionLayout.setIsExpanded(section.isTargetToOpen)
        sectionLayout.rowColumns = section.rowColumns
        // conditionData is passed whole and also supplies its filterSet as a separate argument.
        sectionLayout.setData(
            section, conditionData, conditionData.filterSet,
            onFilterSectionExpandListener, onFilterChangedListener
        )
    }
}
