/*
 * Click callback for an AddToCartView; the default body ignores it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.addtocart

interface AddToCartOnViewClickListener {
    fun onClick(view: AddToCartView) {}
}
