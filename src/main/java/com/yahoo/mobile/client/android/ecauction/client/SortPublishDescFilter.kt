/*
 * Lambda that configures an MNCUiFilter.Builder in place as a Sort filter with id
 * R.id.ymnc_filter_sort_publish_desc.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal val SortPublishDescFilter = { filter: MNCUiFilter.Builder ->
    with(filter) {
        id = R.id.ymnc_filter_sort_publish_desc
        type = MNCUiFilter.Type.Sort
    }
}
