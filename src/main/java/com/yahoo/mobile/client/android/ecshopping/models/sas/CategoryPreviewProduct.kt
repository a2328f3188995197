/*
 * Holds one product from a category preview: nullable text fields and lists, plus boolean flags
 * that must always be supplied.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class CategoryPreviewProduct(
    @JvmField val id: String? = null,
    @JvmField val propertyCode: String? = null,
    @JvmField val url: String? = null,
    @JvmField val title: String? = null,
    @JvmField val images: List<PreviewProductImage>? = null,
    @JvmField val currentPrice: String? = null,
    @JvmField val marketPrice: String? = null,
    @JvmField val stockStatus: String? = null,
    @JvmField val productEvents: List<PreviewProductEvent>? = null,
    @JvmField val hasFreebie: Boolean,
    @JvmField val hasActivity: Boolean,
    @JvmField val hasCoupon: Boolean,
    @JvmField val isExpress: Boolean,
    @JvmField val isAdult: Boolean,
    @JvmField val isDiscount: Boolean,
    @JvmField val isSoldOut: Boolean
) {
    /**
     * Returns the first non-blank large URL, skipping null, empty or whitespace-only entries;
     * returns null if images is null or no entry qualifies.
     */
    fun getFirstLargeImage(): String? = images
        ?.firstOrNull { !it.large.isNullOrBlank() }
        ?.large
}
