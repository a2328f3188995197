/*
 * Accepts a product detail only when it has a seller whose id is non-null and non-empty.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

object SellerIdPresenceFilter : Predicate<ECProductDetail> {

    override fun test(it: ECProductDetail) = !it.seller?.id.isNullOrEmpty()

}
