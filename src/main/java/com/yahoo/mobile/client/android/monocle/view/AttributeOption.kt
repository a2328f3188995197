/*
 * Pairs a filter with its view type and a mutable checked flag, and reads the count and cluster
 * name from the filter.
 */
package com.yahoo.mobile.client.android.monocle.view

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal data class AttributeOption(
    val type: AttributeOptionViewType,
    val filter: MNCUiFilter,
    var isChecked: Boolean = false
) {
    val clusterCount: Int? get() {
        return filter.attributeCount
    }

    val clusterName: String get() {
        // For example, "Red (12)" gives "Red " with its trailing space, and a name with no "(" is
        // returned whole.
        return filter.name.substringBefore("(")
    }
}
