/*
 * Turns a refine string into a custom UI filter by setting the custom filter id, the string as its
 * value, and the Refine custom field.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class RefineCustomFilterSetter(private val refine: String) : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setId(R.id.ymnc_filter_custom)
        builder.setValue(refine)
        builder.setCustomField(MNCUiFilter.CustomField.Refine)
    }
}
