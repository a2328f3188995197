/*
 * A singleton that marks a passed MNCUiFilter.Builder as the fast option of the Shipment filter.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object FastShipmentFilter : (MNCUiFilter.Builder) -> Unit {

    /**
     * Writes type and id only; the name and value on the builder are left unchanged.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Shipment)
        builder.setId(R.id.ymnc_filter_shipment_fast)
    }
}
