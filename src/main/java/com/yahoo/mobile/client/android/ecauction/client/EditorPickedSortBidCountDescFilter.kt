/*
 * Configures a monocle filter builder by setting its id to the bid-count-descending sort resource.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object EditorPickedSortBidCountDescFilter : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.id = R.id.ymnc_filter_sort_bid_count_desc
    }
}
