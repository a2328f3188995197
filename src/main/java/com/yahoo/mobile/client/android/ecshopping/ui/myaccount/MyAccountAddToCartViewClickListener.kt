/*
 * Logs a repurchase cart-click tracking event when an AddToCartView is tapped, sending the
 * product's id and title and the view's list position.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartOnViewClickListener
import com.yahoo.mobile.client.android.ecshopping.ui.addtocart.AddToCartView
import com.yahoo.mobile.client.android.ecshopping.uimodels.RepurchaseProductUiModel

class MyAccountAddToCartViewClickListener internal constructor() : AddToCartOnViewClickListener {
    override fun onClick(view: AddToCartView) {
        val product = view.getData()
        val index = view.getPosition()
        // Data of any other type is ignored and no event is sent; the smart cast gives access to
        // productId and title.
        if (product is RepurchaseProductUiModel) {
            YI13NTracker.logEvent(
                "profile_repurchase_cart_click",
                ECFlurryParams().targetId(product.productId)
                    .targetName(product.title)
                    .linkPosition(index)
            )
        }
    }
}
