/*
 * Fills an MNCUiFilter.Builder as an attribute filter, with the value as its name and the title as
 * its attribute.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class AttributeFilter(
    private val filterValue: String,
    private val filterTitle: String
) : (MNCUiFilter.Builder) -> Unit {

    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Attribute)
        builder.setId(R.id.ymnc_filter_attribute)
        builder.setName(filterValue)
        // Joins title and value with an underscore, e.g. title "Color" and value "Red" give
        // "Color_Red".
        builder.setValue("${filterTitle}_$filterValue")
        builder.setAttribute(filterTitle)
    }
}
