/*
 * Declares the fields shared by sales chart entries as a sealed base, so only its declared
 * subclasses can extend it; isLiked is the only mutable field.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

sealed class SalesChartItemUiModel(
        override val id: String,
        @JvmField val title: String?,
        @JvmField val imageUrl: String?,
        @JvmField val price: String?,
        @JvmField val url: String?,
        @JvmField val hasPromotion: Boolean,
        @JvmField val promotionPrice: String?,
        @JvmField val isFastDelivery: Boolean,
        @JvmField var isLiked: Boolean = false
) : DiffAbleUiModel {
}
