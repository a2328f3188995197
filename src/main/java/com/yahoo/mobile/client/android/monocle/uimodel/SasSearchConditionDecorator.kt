/*
 * Adds three custom filter options to a search condition's UI spec and gives filter-option
 * checkboxes a fast-delivery tag icon, shown only for the fast-shipment filter. As a singleton
 * subclass of DefaultSearchConditionDecorator, it overrides just these two hooks and inherits the
 * rest.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import androidx.appcompat.widget.AppCompatCheckBox

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.R

@Suppress("unused")
object SasSearchConditionDecorator : DefaultSearchConditionDecorator() {

    override fun decorateUiSpec(conditionData: MNCSearchConditionData) {
        val uiSpec = conditionData.uiSpec
        // The new filters are appended after the existing custom options, so calling this again on
        // the same spec adds the three entries a second time.
        uiSpec.customFilterOptions = uiSpec.customFilterOptions.plus(
            listOf(
                MNCUiFilter.buildUiFilter {
                    customField("活動", "has_act")
                },
                MNCUiFilter.buildUiFilter {
                    customField("券", "camp_redeemable")
                },
                MNCUiFilter.buildUiFilter {
                    customField("贈品", "has_gift")
                }
            )
        )
    }

    override fun decorateFilterOption(checkBox: AppCompatCheckBox, option: FilterOptionData) {
        if (option.filter.id == R.id.ymnc_filter_shipment_fast) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.drawable.ymnc_tag_fast_delivery), null)
            checkBox.compoundDrawablePadding = getDpInt(3)
        } else {
            // Clearing the drawable and padding keeps a checkbox that earlier showed the tag from
            // keeping it for another option.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            checkBox.compoundDrawablePadding = 0
        }
    }
}
