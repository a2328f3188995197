/*
 * Gives the fragment's trackingParams a bound mutable property reference; replacing it changes the
 * spaceId that later page requests copy into the search conditions.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class TrackingParamsProperty(
    value: MNCPriceCompareFragment
) : MutablePropertyReference0Impl(value, MNCPriceCompareFragment::class.java, "trackingParams",
    "getTrackingParams()Lcom/yahoo/mobile/client/android/monocle/tracking/MNCTrackingParams;", 0) {
    override fun get(): Any? = (receiver as MNCPriceCompareFragment).trackingParams

    /**
     * Null or mistyped values fail the cast and throw.
     */
    override fun set(value: Any?) {
        (receiver as MNCPriceCompareFragment).trackingParams = value as MNCTrackingParams
    }
}
