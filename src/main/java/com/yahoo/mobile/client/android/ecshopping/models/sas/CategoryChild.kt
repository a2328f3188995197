package com.yahoo.mobile.client.android.ecshopping.models.sas

/**
 * A sub category of [CategoryWithChildren]: its id, title, cover image and the products that preview it.
 */
data class CategoryChild(
    @JvmField val id: String? = null,
    @JvmField val title: String? = null,
    @JvmField val image: String? = null,
    @JvmField val previewProducts: List<CategoryPreviewProduct> = emptyList()
)
