/*
 * Customizes shopping search: in-store or seller searches drop three category tree entries, and
 * the fast-shipment checkbox carries the fast-delivery tag icon.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.ResourceUtils
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterItem

class ShoppingConditionDecorator : MNCConditionDecorator() {

    override fun decorateCategoryTree(catTree: MutableMap<Int, MNCCategory>, conditionData: MNCSearchConditionData) {
        if (conditionData.isInStoreOrSeller()) {
            // Removes keys 0, 1 and 2 from the map in place. A key that is absent is simply
            // skipped by remove.
            catTree.remove(0)
            catTree.remove(1)
            catTree.remove(2)
        }
    }

    override fun decorateFilterOption(checkBox: AppCompatCheckBox, filterSectionData: FilterItem) {
        val filter: MNCUiFilter = filterSectionData.filter
        if (filter.id == R.id.ymnc_filter_shipment_fast) {
            // The icon sits in the right-hand drawable slot, with 3dp padding converted to pixels.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(R.drawable.ymnc_tag_fast_delivery), null)
            checkBox.compoundDrawablePadding = ResourceUtils.dipToPx(3)
        } else {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            checkBox.compoundDrawablePadding = 0
        }
    }
}
