/*
 * Keeps an ECCategory in an RxJava filter only when its shouldShowNoticeMessage extension returns
 * true.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.util.extension.shouldShowNoticeMessage
import io.reactivex.functions.Predicate

internal object ShouldShowNoticeFilter : Predicate<ECCategory> {
    override fun test(it: ECCategory): Boolean = it.shouldShowNoticeMessage()
}
