/*
 * Sets a passed MNCUiFilter.Builder to the Payment type with an id supplied at construction.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class PaymentFilter(
    private val id: Int
) : (MNCUiFilter.Builder) -> Unit {

    /**
     * The caller picks the id, so this one class can mark different payment options.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Payment)
        builder.setId(id)
    }
}
