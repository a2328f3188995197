/*
 * Wraps the fragment's dataSource as a bound mutable property reference that reads and writes the
 * fragment field directly, letting callers swap the source that serves page loads.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.PriceCompareDataSource
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class DataSourceProperty(
    value: MNCPriceCompareFragment
) : MutablePropertyReference0Impl(value, MNCPriceCompareFragment::class.java, "dataSource",
    "getDataSource()Lcom/yahoo/mobile/client/android/monocle/pricecomparison/network/datasource/PriceCompareDataSource;",
    0
) {
    override fun get(): Any? = (receiver as MNCPriceCompareFragment).dataSource

    /**
     * Anything other than a PriceCompareDataSource, null included, throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as MNCPriceCompareFragment).dataSource = value as PriceCompareDataSource
    }
}
