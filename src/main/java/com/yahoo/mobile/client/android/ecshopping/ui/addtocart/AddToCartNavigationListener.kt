/*
 * Callbacks for leaving the add-to-cart flow: item, flash sale, NSM or store-cart pages by product
 * id, with a spec id for store carts, or buy-now with cart type and AddProductInfo.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo

interface AddToCartNavigationListener {
    fun navigateToItemPage(productId: String)
    fun navigateToFlashSalePage(productId: String)
    fun navigateToNSMPage(productId: String)
    fun navigateToStoreCartPage(productId: String, specId: Int)
    fun navigateToShoppingBuyNowPage(productId: String,
                                     cartType: ECConstants.CartType,
                                     addProductInfo: AddProductInfo)
}
