package com.yahoo.mobile.client.android.ecauction.view

/**
 * The item's promotion list as ProductItemPromotionPresenter drives it.
 */
interface ProductItemPromotionView {
    fun showBoothPage(sellerId: String)
    fun showPromoLink(url: String)
}
