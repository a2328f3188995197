/*
 * Converts a parsed MNCPrismResult into PrismPopularItems through the toPrismPopularItems
 * extension, taking the result type that PrismPopularItemsParser produces.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItems
import com.yahoo.mobile.client.android.ecauction.util.extension.toPrismPopularItems
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

import io.reactivex.functions.Function

object PrismPopularItemsMapper: Function<MNCPrismResult, PrismPopularItems> {
    override fun apply(it: MNCPrismResult): PrismPopularItems {
        return it.toPrismPopularItems()
    }
}
