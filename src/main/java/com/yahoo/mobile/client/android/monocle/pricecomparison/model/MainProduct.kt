package com.yahoo.mobile.client.android.monocle.pricecomparison.model

/**
 * Prices are kept as strings; a missing price stays null.
 */
data class MainProduct(
    val title: String? = null,
    val image: String? = null,
    /** min price of the product. can be null */
    val minPrice: String? = null,
    /** max price of the product. can be null */
    val maxPrice: String? = null,
    val similarProductCount: Int = 0
)
