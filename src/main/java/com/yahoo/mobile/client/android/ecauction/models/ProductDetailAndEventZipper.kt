/*
 * Combines a product detail and an event object into a Pair, so RxJava zip can join the two
 * streams.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.BiFunction

object ProductDetailAndEventZipper:
    BiFunction<ECProductDetail, ECEventObject, Pair<ECProductDetail, ECEventObject>> {

    override fun apply(productDetail: ECProductDetail, event: ECEventObject) =
        Pair(productDetail, event)

}
