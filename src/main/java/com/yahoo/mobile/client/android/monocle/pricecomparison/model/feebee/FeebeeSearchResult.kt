/*
 * Holds one search response with its title, image, price range, counts, products and provider
 * statistics; every field has a default, so an instance can be built with no arguments.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

data class FeebeeSearchResult(
        val rowCount: Int = 0,
        val title: String? = null,
        val image: String? = null,
        val minPrice: String? = null,
        val maxPrice: String? = null,
        val generalProductTotalCount: Int? = null,
        val productCount: Int? = null,
        val products: List<FeebeeProduct>? = null,
        val providerStatistics: List<FeebeeProvider>? = null
)
