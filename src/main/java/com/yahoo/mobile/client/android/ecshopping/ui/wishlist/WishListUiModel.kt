/*
 * Row kinds for the wish list: a header with the total count, one product, and a loading row.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

import com.yahoo.mobile.client.android.ecshopping.models.sas.WishListProduct

sealed class WishListUiModel {
    data class Header(val totalSize: Int) : WishListUiModel()
    data class Item(val product: WishListProduct) : WishListUiModel()
    object Loading : WishListUiModel()
}
