/*
 * Builds the daily-shop section model from data items, keeping only entries that have both a title
 * and a link, and returns nothing when none qualify.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.ShopDailyItem

class ShopDailyUiModel(var isVisible: Boolean, val items: List<ShopDailyItemUiModel>) :
    DiffAbleUiModel {
    override val viewType: Int
        get() = R.layout.shp_listitem_deals_shop_daily

    /**
     * A fixed class-name id means a list diff treats any two instances of this model as the same
     * item.
     */
    override val id: String
        get() = ShopDailyUiModel::class.java.name

    override fun getChangePayload(model: DiffAbleUiModel): Any? {
        return DiffAbleUiModelDefaults.getChangePayload(this, model)
    }

    companion object {
        @JvmStatic
        fun fromDataModel(shopDailyList: List<ShopDailyItem>?): ShopDailyUiModel? {
            val result = ArrayList<ShopDailyItemUiModel>()
            val dataList = shopDailyList ?: listOf()
            for (dailyItem in dataList) {
                // Entries with a null title or a null link are skipped silently.
                dailyItem.title?.let { title ->
                    dailyItem.link?.let { link ->
                        result.add(ShopDailyItemUiModel(title, link))
                    }
                }
            }

            // A null input, an empty input or input with no usable entries all give null instead
            // of an empty section.
            return if (result.isEmpty()) null
            else ShopDailyUiModel(
                false,
                items = result
            )
        }
    }
}
