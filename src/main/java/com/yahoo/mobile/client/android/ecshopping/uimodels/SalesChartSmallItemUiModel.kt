package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * Used for every chart position after the first. It differs from the large model only in layout.
 */
data class SalesChartSmallItemUiModel(
    override val id: String,
    val title: String?,
    val imageUrl: String?,
    val price: String?,
    val url: String?,
    val hasPromotion: Boolean,
    val promotionPrice: String?,
    val isFastDelivery: Boolean
) : SalesChartItemUiModel(id, title, imageUrl, price, url, hasPromotion, promotionPrice, isFastDelivery) {
    override val viewType: Int
        get() = R.layout.shp_listitem_sales_chart_small
}
