package com.yahoo.mobile.client.android.monocle.view.listener

import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Told when a filter section changes a filter of its set, with the section's title.
 */
interface OnFilterChangedListener {
    fun onFiltersChanged(filterSet: IMNCUiFilterSet, changedFilter: MNCUiFilter, title: String)
}
