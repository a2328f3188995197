/*
 * Describes one product entry with its titles, price range, image, link, type and provider list;
 * every field is nullable or has a default.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee

/**
 * Count fields default to -1, which sets "not given" apart from a real zero count; prices stay as
 * strings, not numbers.
 */
data class FeebeeProduct(
        val productGroupId: String? = null,

        val productId: String? = null,

        val title: String? = null,

        val encodedTitle: String? = null,

        val price: String? = null,

        val image: String? = null,

        val url: String? = null,

        val type: FeebeeProductType? = null,

        val providerId: String? = null,

        val providerName: String? = null,

        val minPrice: String? = null,

        val maxPrice: String? = null,

        val providerTotalCount: Int = -1,

        val productCount: Int = -1,

        val providers: List<FeebeeProvider>? = null,

        val similarProductCount: Int = -1,

        val hashedTitle: String? = null
) {
}
