/*
 * Exposes the fragment's adapter as a bound mutable property reference, so code expecting a
 * KMutableProperty0 can read it or replace it on that fragment.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.PriceCompareProductAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class AdapterProperty(
    value: MNCPriceCompareFragment
) : MutablePropertyReference0Impl(value, MNCPriceCompareFragment::class.java, "adapter",
    "getAdapter()Lcom/yahoo/mobile/client/android/monocle/pricecomparison/adapter/PriceCompareProductAdapter;",
    0
) {
    override fun get(): Any? = (receiver as MNCPriceCompareFragment).adapter

    /**
     * A null or wrongly typed value fails the cast and throws before the fragment's field changes.
     */
    override fun set(value: Any?) {
        (receiver as MNCPriceCompareFragment).adapter = value as PriceCompareProductAdapter
    }
}
