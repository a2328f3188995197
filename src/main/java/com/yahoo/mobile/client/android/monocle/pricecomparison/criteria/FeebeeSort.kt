/*
 * Maps each sort choice to the string written into the sort argument, and toString returns that
 * same string.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.criteria.StringValue

internal enum class FeebeeSort(override val value: String) : StringValue {
    PriceAsc("price"),
    PriceDesc("-price"),
    Relevant("relativity"),
    ;

    override fun toString() = value
}
