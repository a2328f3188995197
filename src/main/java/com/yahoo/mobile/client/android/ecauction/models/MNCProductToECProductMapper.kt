/*
 * A stateless mapper that converts an MNCProduct into an ECProduct by delegating to the
 * toECProduct extension.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.util.extension.toECProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import io.reactivex.functions.Function

object MNCProductToECProductMapper : Function<MNCProduct, ECProduct> {

    override fun apply(it: MNCProduct) = it.toECProduct()

}
