/*
 * Presents the fragment's tracker as a bound mutable property reference; get returns the
 * fragment's current tracker and set assigns a new one directly on that fragment.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class TrackerProperty(
    value: MNCPriceCompareFragment
) : MutablePropertyReference0Impl(value, MNCPriceCompareFragment::class.java, "tracker",
    "getTracker()Lcom/yahoo/mobile/client/android/monocle/pricecomparison/tracking/PriceCompareTracker;",
    0
) {
    override fun get(): Any? = (receiver as MNCPriceCompareFragment).tracker

    /**
     * A value that is not a PriceCompareTracker, or is null, throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as MNCPriceCompareFragment).tracker = value as PriceCompareTracker
    }
}
