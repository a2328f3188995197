/*
 * Callbacks for click and long click on one wish list item.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.wishlist

interface WishProductEventListener {
    fun onClick(uiModel: WishListUiModel.Item)

    fun onLongClick(uiModel: WishListUiModel.Item)
}
