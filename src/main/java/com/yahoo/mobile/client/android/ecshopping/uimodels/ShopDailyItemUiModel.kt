package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R

/**
 * One button of the shop daily grid: its title and the link that a click opens.
 */
data class ShopDailyItemUiModel(@JvmField val title: String, @JvmField val link: String) : UIModel {
    override val viewType: Int
        get() = R.layout.shp_listitem_deals_shop_daily_item
}
