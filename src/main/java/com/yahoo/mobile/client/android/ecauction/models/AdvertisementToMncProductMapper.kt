/*
 * A stateless RxJava mapper that turns one ECAdvertisement into an MNCProduct by delegating to the
 * toMNCProduct extension, one item at a time.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.util.extension.toMNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

import io.reactivex.functions.Function

object AdvertisementToMncProductMapper : Function<ECAdvertisement, MNCProduct> {

    override fun apply(it: ECAdvertisement) = it.toMNCProduct()

}
