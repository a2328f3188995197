/*
 * Defines the small sales-chart item, which differs from its base only in the layout it reports.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

class SalesChartSmallItemUiModel(
    id: String,
    title: String?,
    imageUrl: String?,
    price: String?,
    url: String?,
    hasPromotion: Boolean,
    promotionPrice: String?,
    isFastDelivery: Boolean
) : SalesChartItemUiModel(id, title, imageUrl, price, url, hasPromotion, promotionPrice, isFastDelivery) {
    /**
     * The layout resource id serves as the view type, so small items render apart from the large
     * one.
     */
    override val viewType: Int
        get() = R.layout.shp_listitem_sales_chart_small
}
