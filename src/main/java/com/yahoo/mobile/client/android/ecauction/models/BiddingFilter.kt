/*
 * An RxJava predicate that passes only product details whose isBidding flag is true.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.functions.Predicate

object BiddingFilter : Predicate<ECProductDetail> {

    override fun test(it: ECProductDetail) = it.isBidding

}
