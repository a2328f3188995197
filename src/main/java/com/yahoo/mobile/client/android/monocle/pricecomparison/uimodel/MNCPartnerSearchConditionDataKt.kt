/*
 * Converts between the partner and general search condition types and derives an i13n name for the
 * active sort.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.view.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Copies keyword and uiSpec from a MNCSearchConditionData.
 */
fun MNCSearchConditionData.toPartnerSearchConditionData(): MNCPartnerSearchConditionData {
    // Only keyword and uiSpec carry over; page, pageSize, filters and product fields keep their
    // defaults (page 1, size 20).
    return MNCPartnerSearchConditionData()
        .apply {
            keyword = this@toPartnerSearchConditionData.keyword
            uiSpec = this@toPartnerSearchConditionData.uiSpec
        }
}

fun MNCPartnerSearchConditionData.toSearchConditionData(): MNCSearchConditionData {
    return MNCSearchConditionData()
        .apply {
            keyword = this@toSearchConditionData.keyword
            // Offset counts whole pages before this one: page 2 with pageSize 20 gives offset 20 and limit 20.
            offset = (this@toSearchConditionData.page - 1) * this@toSearchConditionData.pageSize
            limit = this@toSearchConditionData.pageSize
            uiSpec = this@toSearchConditionData.uiSpec
        }
}

fun MNCPartnerSearchConditionData.getI13nSortName(): String {
    // Only the first sort counts; with no sort the name is "na".
    val sortId = filterSet.sorts.firstOrNull()?.id ?: return "na"
    FilterBarConfig.let {
        // A left sort id maps to the entry at the same index in leftSortI13nValue, so that list
        // must be at least as long as leftSortIds.
        it.leftSortIds.indices.forEach { index ->
            if (sortId == it.leftSortIds[index]) return it.leftSortI13nValue[index]
        }
        // The first price sort id yields "PLH" and any other "PHL"; an id in neither list falls
        // through to "na".
        it.priceSortIds.indices.forEach { index ->
            if (sortId == it.priceSortIds[index]) return if (index == 0) "PLH" else "PHL"
        }
    }

    return "na"
}
