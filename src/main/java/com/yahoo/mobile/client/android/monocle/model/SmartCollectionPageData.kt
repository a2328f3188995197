package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The page that a click on a smart collection row opens: the tag and theme ids of the set whose
 * cell was clicked (a row-wide click, or the 1x row, picks the first set) and the current keyword.
 */
fun createPageData(smartCollection: MNCSmartCollection, clickedViewId: Int, conditionData: MNCSearchConditionData): MNCSmartCollectionPageData {
    val cellIds = listOf(
        R.id.ymnc_srp_smart_collection_cell_1, R.id.ymnc_srp_smart_collection_cell_2,
        R.id.ymnc_srp_smart_collection_cell_3, R.id.ymnc_srp_smart_collection_cell_4
    )
    val themeSet = smartCollection.themeSets.getOrNull(cellIds.indexOf(clickedViewId).coerceAtLeast(0))
    return MNCSmartCollectionPageData(
        tags = themeSet?.tag,
        theme = themeSet?.themes?.mapNotNull { it.id }?.joinToString(","),
        keyword = conditionData.keyword
    )
}
