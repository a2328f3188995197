/*
 * Shipping name, fee and fee type, each nullable and null by default.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class MNCUtherShippingInfo (
    var name: String? = null,
    var fee: MNCUtherShippingInfoFee? = null,
    var feeType: String? = null
)
