/*
 * Customizes SAS search conditions: the UI spec gets one custom gift filter option, and the
 * fast-shipment checkbox shows the fast-delivery tag icon.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterItem

/**
 * Inject special function for SAS
 */
class SASConditionDecorator : MNCConditionDecorator() {

    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
        val customFilterOptions: MutableList<MNCUiFilter> = ArrayList()
        customFilterOptions.add(MNCUiOptionalFilter("贈品", "has_gift"))
        // Assigns a new list, replacing any custom options already on the UI spec, holding one
        // MNCUiOptionalFilter keyed "has_gift".
        conditionData.uiSpec.customFilterOptions = customFilterOptions
    }

    override fun decorateFilterOption(checkBox: AppCompatCheckBox, filterSectionData: FilterItem) {
        val filter: MNCUiFilter = filterSectionData.filter
        if (filter.id == R.id.ymnc_filter_shipment_fast) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextRegistry.applicationContext.resources.getDrawable(R.drawable.ymnc_tag_fast_delivery), null)
            checkBox.compoundDrawablePadding = ResourceUtils.dipToPx(3)
        } else {
            // Other options clear both the drawables and the padding, so a checkbox decorated
            // earlier for fast shipment loses its icon.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            checkBox.compoundDrawablePadding = 0
        }
    }
}
