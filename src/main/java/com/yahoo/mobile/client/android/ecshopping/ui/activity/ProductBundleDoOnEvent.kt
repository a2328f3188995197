/*
 * An Rx callback that hides the activity's loading dialog once a product request ends, on success
 * or error alike, and ignores both values.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product
import io.reactivex.functions.BiConsumer

internal class ProductBundleDoOnEvent(private val activity: ECShoppingActivity) : BiConsumer<Product?, Throwable?> {
    override fun accept(t1: Product?, t2: Throwable?) {
        activity.hideLoadingDialog()
    }
}
