/*
 * Describes one dialog section: its filter type, its input form and its ordered options.
 */
package com.yahoo.mobile.client.android.monocle.filters

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

data class FilterSectionConfig(
    val filterType: MNCUiFilter.Type,
    val formType: FilterFormType,
    val options: List<FilterOptionConfig>,
)
