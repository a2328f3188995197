/*
 * Callbacks from the spec chooser: its dialog created or closed, and its add-to-cart or buy-now
 * buttons clicked for a product.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

import android.app.Dialog

interface AddToCartSpecChooserListener {
    fun onChooserClose()
    fun onChooserAddToCartClick(view: AddToCartView, productId: String, productName: String)
    fun onChooserBuyNowClick(view: AddToCartView, productId: String, productName: String)
    fun onChooserCreated(bottomSheetDialog: Dialog)
}
