/*
 * A predicate that keeps only onNext notifications of product details and drops onError and
 * onComplete ones.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.Notification
import io.reactivex.functions.Predicate

object IsOnNextPredicate: Predicate<Notification<ECProductDetail>> {
    override fun test(it: Notification<ECProductDetail>) = it.isOnNext
}
