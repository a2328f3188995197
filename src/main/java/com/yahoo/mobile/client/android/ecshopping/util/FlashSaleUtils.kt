/*
 * Supports flash-sale screens with shared constants, a pre-styled buy-failed dialog builder, and a
 * factory that opens the item page for a flash-sale product. The factory chooses the argument type
 * and view model class by the kind of product id, and passes the search id and activity product
 * along unchanged in every branch.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackFlashSaleViewModel
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingArgument
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingFlashSaleViewModel
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreArgument
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreFlashSaleViewModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs

import kotlin.jvm.JvmStatic

object FlashSaleUtils {
    const val FLASH_PRODUCT_INTERVAL = 30000
    const val MAX_FLASH_SALE_API_RETRY_TIMES = 1
    const val BUY_FAILED_DIALOG_TAG = "flashSaleBuyFailedDialog"

    /**
     * This returns the builder, not a shown dialog, so the caller can still add listeners before
     * building. The title, subtitle and negative button all use the color resolved from the
     * current theme's shpTextPrimary attribute. Only the positive button uses the active link
     * color, which sets it apart.
     */
    @JvmStatic
    fun createBuyFailedDialog(context: Context): Dialogue.Builder {

        val attrs = context.getStyledAttrs()
        val textColorRes = attrs.getColorRes(R.attr.shpTextPrimary)

        return Dialogue.Builder(0)
            .setDrawableRes(R.drawable.shp_backdrop_dialog_flash_sale_buy_failed)
            .setCardBackgroundColorRes(R.color.shp_background_level_4)
            .setTitle(context.getString(R.string.shp_flash_sale_buy_failed_dialog_title))
            .setTitleTextColorRes(textColorRes)
            .setSubtitle(context.getString(R.string.shp_flash_sale_buy_failed_dialog_subtitle))
            .setSubtitleTextColorRes(textColorRes)
            .setPositiveButtonText(context.getString(R.string.shp_flash_sale_buy_failed_dialog_positive_text))
            .setPositiveButtonTextColorRes(R.color.shp_link_active)
            .setNegativeButtonText(context.getString(R.string.shp_flash_sale_buy_failed_dialog_negative_text))
            .setNegativeButtonTextColorRes(textColorRes)
    }

    @JvmStatic
    fun getFlashSaleFragment(productId: String, searchProductId: String?, flashSaleActivityProduct: ECFlashSaleActivities.Product?): ECFragment {
        // The store check runs before the combo-pack check, so an id that would pass both opens as
        // a store product. Any id that fails both checks opens as a regular shopping product.
        return if (ItemPageUtils.isStoreProductId(productId)) {
            val argument = ItemPageStoreArgument(productId, ProductPageType.FLASH_SALE).apply {
                this.searchProductId = searchProductId
                this.flashSaleProduct = flashSaleActivityProduct
            }
            ItemPageFragment.newInstance(ItemPageStoreFlashSaleViewModel::class.java, argument)
        } else if (ItemPageUtils.isComboPackProductId(productId)) {
            // Only the combo-pack branch drops the first character of the id before building its
            // argument. The store and shopping branches pass the id whole.
            val argument = ItemPageComboPackArgument(productId.substring(1), ProductPageType.FLASH_SALE).apply {
                this.searchProductId = searchProductId
                this.flashSaleProduct = flashSaleActivityProduct
            }
            ItemPageFragment.newInstance(ItemPageComboPackFlashSaleViewModel::class.java, argument)
        } else {
            val argument = ItemPageShoppingArgument(productId, ProductPageType.FLASH_SALE).apply {
                this.searchProductId = searchProductId
                this.flashSaleProduct = flashSaleActivityProduct
            }
            // All three branches use ProductPageType.FLASH_SALE. The view model class passed here
            // is what makes the shared ItemPageFragment act as a store, combo-pack or shopping
            // flash-sale page.
            ItemPageFragment.newInstance(ItemPageShoppingFlashSaleViewModel::class.java, argument)
        }
    }
}
