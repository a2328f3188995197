/*
 * Binds the fragment's conditionData to a mutable property reference whose getter and setter go
 * straight to the fragment, so a write replaces the object that later page requests fill in and
 * send.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConditionDataProperty(
    value: MNCPriceCompareFragment
) : MutablePropertyReference0Impl(value, MNCPriceCompareFragment::class.java, "conditionData",
    "getConditionData\$core_release()Lcom/yahoo/mobile/client/android/monocle/pricecomparison/uimodel/MNCPartnerSearchConditionData;",
    0
) {
    override fun get(): Any? = (receiver as MNCPriceCompareFragment).conditionData

    /**
     * Null or non-condition values fail the cast and throw, leaving the field unchanged.
     */
    override fun set(value: Any?) {
        (receiver as MNCPriceCompareFragment).conditionData = value as MNCPartnerSearchConditionData
    }
}
