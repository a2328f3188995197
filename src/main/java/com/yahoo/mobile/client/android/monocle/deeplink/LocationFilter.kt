/*
 * Holds a location string and writes it, with the location id, into a passed MNCUiFilter.Builder.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class LocationFilter(
    private val location: String
) : (MNCUiFilter.Builder) -> Unit {

    /**
     * Unlike the other filters in these files, no type is set, so the builder keeps whatever type
     * it had.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setId(R.id.ymnc_filter_location)
        builder.setName(location)
    }
}
