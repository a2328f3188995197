/*
 * Holds a pack product's id, its integer prices and its nested image sets.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class PromotionsPackModuleProduct(
    @JvmField
    val id: String? = null,
    @JvmField
    val currentPrice: Int = 0,
    @JvmField
    val marketPrice: Int = 0,
    @JvmField
    val imageSet: List<List<PromotionsPackModuleImage>>? = null
) {

    /**
     * This is computed once: it flattens the image sets in order and returns the first non-empty
     * URL, or null.
     */
    val firstImageUrl: String? by lazy {
        imageSet?.flatten()?.firstOrNull { !it.url.isNullOrEmpty() }?.url
    }
}
