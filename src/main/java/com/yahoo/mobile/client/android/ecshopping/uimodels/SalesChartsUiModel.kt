/*
 * Converts popular items and products into sales-chart item models and picks the large or small
 * layout by position. A list of products is filtered, mapped with indexes and wrapped in a single
 * items model, with wish-list state set on each item.
 */
@file:JvmName("SalesChartsUiModel")

package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPopularItem
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Position 0 becomes the large item and every other position a small one; both get the same
 * fields.
 */
fun ECPopularItem.toSalesChartItemUiModel(position: Int): SalesChartItemUiModel {
    // A null or non-numeric price falls back to Integer.MIN_VALUE, and so does the promotion price
    // below.
    val previousPrice = this.price?.toIntOrNull() ?: Integer.MIN_VALUE
    val promotionPrice = this.promotionPrice?.toIntOrNull() ?: Integer.MIN_VALUE
    return if (position == 0) {
        SalesChartLargeItemUiModel(
            this.id,
            this.title,
            this.imageUrl,
            this.price,
            this.url,
            promotionPrice > previousPrice,
            this.promotionPrice,
            this.isFastDelivery
        )
    } else {
        SalesChartSmallItemUiModel(
            this.id,
            this.title,
            this.imageUrl,
            this.price,
            this.url,
            promotionPrice > previousPrice,
            this.promotionPrice,
            this.isFastDelivery
        )
    }
}

/**
 * Filtering runs before mapIndexed, so indexes count only kept products: if the first product
 * lacks an image, the second kept product becomes index 0 and the large item.
 */
fun List<MNCProduct>.toSalesChartItemsUiModel(wishListIds: Set<String> = emptySet()): SalesChartItemsUiModel {
    val itemsUiModel = this.filter {
        it.title.isNullOrEmpty() == false && it.imageUrl.isNullOrEmpty() == false
    }.mapIndexed { index, item ->
        item.toSalesChartItemUiModel(index).also {
            // An empty set leaves isLiked as the model set it instead of marking every item
            // unliked.
            if (wishListIds.isNotEmpty()) {
                it.isLiked = wishListIds.contains(item.id)
            }
        }
    }
    return SalesChartItemsUiModel(itemsUiModel)
}

/**
 * hasPromotion needs at least one promotion and a promotion price below the current price, e.g.
 * one promotion, 399 against 500 gives true; both prices are passed on as strings.
 */
fun MNCProduct.toSalesChartItemUiModel(position: Int): SalesChartItemUiModel {
    return if (position == 0) {
        SalesChartLargeItemUiModel(
            id = this.id,
            title = this.title,
            imageUrl = this.defaultImageUrl,
            price = this.currentPrice.toString(),
            url = this.itemUrl,
            hasPromotion = this.promotions.isNotEmpty() && promotionPrice < currentPrice,
            promotionPrice = this.promotionPrice.toString(),
            isFastDelivery = this.hasDeliveryType(MNCDeliveryType.Fast)
        )
    } else {
        SalesChartSmallItemUiModel(
            id = this.id,
            title = this.title,
            imageUrl = this.defaultImageUrl,
            price = this.currentPrice.toString(),
            url = this.itemUrl,
            hasPromotion = this.promotions.isNotEmpty() && promotionPrice < currentPrice,
            promotionPrice = this.promotionPrice.toString(),
            isFastDelivery = this.hasDeliveryType(MNCDeliveryType.Fast)
        )
    }
}
