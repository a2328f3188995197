/*
 * Unwraps the product detail held by a Notification; the value is null unless it is onNext, which
 * IsOnNextPredicate checks.
 */
package com.yahoo.mobile.client.android.ecauction.models

import io.reactivex.Notification
import io.reactivex.functions.Function

object NotificationValueMapper: Function<Notification<ECProductDetail>, ECProductDetail> {

    override fun apply(it: Notification<ECProductDetail>) = it.value

}
