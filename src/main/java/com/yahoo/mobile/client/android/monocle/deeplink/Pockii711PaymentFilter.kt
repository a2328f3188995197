/*
 * A stateless singleton that configures a passed MNCUiFilter.Builder as the Pockii 711 option of
 * the Payment filter.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal object Pockii711PaymentFilter : (MNCUiFilter.Builder) -> Unit {

    /**
     * Unlike PaymentFilter, the id here is fixed, and only type and id are written.
     */
    override fun invoke(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Payment)
        builder.setId(R.id.ymnc_filter_payment_pockii_711)
    }
}
