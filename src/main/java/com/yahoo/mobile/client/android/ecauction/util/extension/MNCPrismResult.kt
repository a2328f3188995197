package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingHistory
import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItems
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult

/**
 * Peripheral function for [`PrismBrowsingHistory.kt`]
 * Convert from MNCPrismResult to PrismBrowsingHistory
 */

fun MNCPrismResult.toPrismBrowseHistory(): PrismBrowsingHistory {
    // The listings keep the order of products, one entry per product.
    val listingsFromMNC = products
        .asSequence()
        .map { it.toPrismBrowsingListing() }
        .toList()
    // The total comes from hitCount, not the size of the listings, so the two can differ.
    return PrismBrowsingHistory(hitCount = hitCount, items = listingsFromMNC)
}

/**
 * Peripheral function for [`PrismPopularItems.kt`]
 * Convert from MNCPrismResult to PrismPopularItems
 */

fun MNCPrismResult.toPrismPopularItems(): PrismPopularItems {
    val listingsFromMNC = products
        .asSequence()
        .map { it.toPrismPopularItem() }
        .toList()

    // resultTotal likewise uses hitCount rather than the size of the items.
    return PrismPopularItems(
        ccode = ccode,
        popularItems = listingsFromMNC,
        resultTotal = hitCount
    )
}
