package com.yahoo.mobile.client.android.monocle.view.listener

import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet

/**
 * Told when the user confirms a sort or filter choice.
 */
interface IMNCOnFilterConfirmListener {
    fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet)
}
