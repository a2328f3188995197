/*
 * Marks a UI filter builder as the Shipment type and sets the given id on it.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class ShipmentFilterSetter(private val id: Int) : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Shipment)
        builder.setId(id)
    }
}
