package com.yahoo.mobile.client.android.ecstore.listener

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductInfoViewHolder

/**
 * Each callback receives the clicked holder itself, so implementations read what they need from
 * it.
 */
interface OnProductInfoClickListener {
    fun onProductRatingClicked(holder: ProductInfoViewHolder)
    fun onProductPromotionTitleClicked(holder: ProductInfoViewHolder)
    fun onCardPromotionClicked(holder: ProductInfoViewHolder)
    fun onProductDeliverClicked(holder: ProductInfoViewHolder)
    fun onProductSpecClicked(holder: ProductInfoViewHolder)
}
