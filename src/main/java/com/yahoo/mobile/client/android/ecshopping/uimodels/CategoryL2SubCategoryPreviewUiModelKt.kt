/*
 * Maps category API objects into preview UI models: each kept child category becomes a preview,
 * and each preview product becomes a product model with formatted prices.
 */
@file:JvmName("CategoryL2SubCategoryPreviewUiModelKt")

package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryPreviewProduct
import com.yahoo.mobile.client.android.ecshopping.models.sas.CategoryWithChildren
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils

fun CategoryPreviewProduct.toSubCategoryPreviewProductUiModel(): CategoryL2SubCategoryPreviewProductUiModel {
    var currentPrice: String? = null
    var marketPrice: String? = null
    // When currentPrice is blank, marketPrice is left null; otherwise both prices are formatted.
    if (this.currentPrice.isNullOrBlank()) {
        // Without a current price, the market price is shown as the current one
        currentPrice = StringUtils.getPrice(this.marketPrice)
    } else {
        currentPrice = StringUtils.getPrice(this.currentPrice)
        marketPrice = StringUtils.getPrice(this.marketPrice)
    }
    // Requires a non-null id; a null id throws.
    return CategoryL2SubCategoryPreviewProductUiModel(this.id!!, this.title, this.getFirstLargeImage(), currentPrice, marketPrice)
}

fun CategoryWithChildren.toSubCategoryPreviewsUiModel(number: Int): List<CategoryL2SubCategoryPreviewUiModel> {
    // Keeps children with id, title and image, shuffles them and takes up to number, so calls may
    // return different children; null children yields an empty list.
    return children?.filter {
        !it.id.isNullOrBlank() && !it.title.isNullOrBlank() && !it.image.isNullOrBlank()
    }?.shuffled()?.take(number)?.map {
        CategoryL2SubCategoryPreviewUiModel(it.id!!, it.title!!, it.image!!, it.previewProducts.map { it.toSubCategoryPreviewProductUiModel() })
    } ?: emptyList()
}
