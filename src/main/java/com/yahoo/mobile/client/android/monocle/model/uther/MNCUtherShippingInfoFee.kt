/*
 * Shipping fee amount and condition as nullable integers, null by default.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class MNCUtherShippingInfoFee (
    var amount: Int? = null,
    var condition: Int? = null
)
