/*
 * Configures a monocle filter builder as the relevance sort, setting both its id and its type to
 * Sort.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object InBoothSortRelevantFilter : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.apply {
            id = R.id.ymnc_filter_sort_relevant
            type = MNCUiFilter.Type.Sort
        }
    }
}
