/*
 * Holds one combo pack promotion for the item page. The constructor copies id, title and swCode
 * from the ProductPromotion. Images and prices start null, and the caller sets them afterwards.
 * getDiscountInfo and getDisplayPrice turn those price strings into a discount label and a display
 * price.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import android.content.Context
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import kotlin.jvm.JvmField

class ItemPageComboPackPromotion(shoppingPromotion: ProductPromotion) {
    @JvmField var id: String = shoppingPromotion.id
    @JvmField var title: String? = shoppingPromotion.title
    @JvmField var swCode: String? = shoppingPromotion.swCode

    @JvmField var productImages: List<String>? = null
    @JvmField var currentPrice: String? = null
    @JvmField var marketPrice: String? = null

    fun getDiscountInfo(context: Context): String {
        // A null or unparseable price becomes 0. For example, current 800 and market 1000 pass a
        // discount of 200 to the format string. A current price of 0, or one at or above the
        // market price, gives an empty string.
        val currentPrice = NumberUtils.parseWithDefault(currentPrice, 0)
        val marketPrice = NumberUtils.parseWithDefault(marketPrice, 0)
        return if (currentPrice != 0 && currentPrice < marketPrice) {
            context.getString(R.string.shp_product_item_combo_pack_promotion_discount_info, marketPrice - currentPrice)
        } else {
            ""
        }
    }

    fun getDisplayPrice(): String {
        // The mutable fields are copied to locals so their values cannot change between the checks
        // and the calls. The current price wins over the market price. If both are null or empty,
        // the result is empty.
        val currentPrice = currentPrice
        val marketPrice = marketPrice

        return when {
            !currentPrice.isNullOrEmpty() -> StringUtils.getPrice(currentPrice)
            !marketPrice.isNullOrEmpty() -> StringUtils.getPrice(marketPrice)
            else -> ""
        }
    }

    fun hasProductImages(): Boolean {
        return !productImages.isNullOrEmpty()
    }
}
