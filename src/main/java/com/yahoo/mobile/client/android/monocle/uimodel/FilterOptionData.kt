/*
 * Pairs a UI filter with a mutable checked flag, false by default.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

data class FilterOptionData(
        val filter: MNCUiFilter,
        var isChecked: Boolean = false)
