/*
 * Groups sales chart entries into a single list row; the class name serves as its id, so every
 * instance shares one diff identity.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

data class SalesChartItemsUiModel(
        val items: List<SalesChartItemUiModel> = emptyList()
) : DiffAbleUiModel {
    override val id: String = SalesChartItemsUiModel::class.java.name
    override val viewType: Int = R.layout.shp_listitem_sales_charts

    val isValid: Boolean
        get() = items.isNotEmpty()
}
