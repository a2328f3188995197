/*
 * Holds one preview product's display data; only productId must be non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

data class CategoryL2SubCategoryPreviewProductUiModel(
    val productId: String,
    val title: String?,
    val image: String?,
    val currentPrice: String?,
    val marketPrice: String?
)
