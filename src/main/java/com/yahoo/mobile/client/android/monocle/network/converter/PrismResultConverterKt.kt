/*
 * Converts the items of a PrismResult into products and keeps only items whose price string parses
 * as a number. For example, "12.5" becomes 12.5, while "N/A" or a null price drops the item.
 * Returns null when items is null.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult

internal fun PrismResult.convertProducts(): List<MNCProduct>? {
    return items?.mapNotNull {
        val price = it.price?.toDoubleOrNull()
        if (it.price != null && price != null) {
            MNCProduct.Builder()
                    .setItemUrl(it.url)
                    .setTitle(it.title)
                    .setCurrentPrice(price)
                    .setImageUrl(it.imageUrl)
                    .setId(it.id)
                    .build()
        } else {
            null
        }
    }
}
