/*
 * Holds a filter section's type, title and filters; rowColumns defaults to 2, isTargetToOpen to
 * false.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

data class FilterSectionData(
    var type: MNCUiFilter.Type,
    var title: String,
    var uiFilters: List<MNCUiFilter>,
    var isTargetToOpen: Boolean = false,
    var rowColumns: Int = 2
)
