/*
 * Sets a price range on a UI filter builder when invoked as a function.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.filters.FilterDialogInitializer
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class FilterPriceRange(private val minPrice: Int?, private val initializer: FilterDialogInitializer, private val maxPrice: Int?) : (MNCUiFilter.Builder) -> Unit {
    override fun invoke(builder: MNCUiFilter.Builder) {
        // Each null bound falls back on its own, so a null min with a max of 500 gives
        // defaultMinPrice to 500.
        builder.priceRange(minPrice ?: initializer.defaultMinPrice, maxPrice ?: initializer.defaultMaxPrice)
    }
}
