/*
 * Logs a failed seller promotions subscription as an error, with the throwable inlined, under the
 * ProductItemPresenter tag.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal object SellerPromotionsErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ProductItemPresenter", "subscribe Seller Promotions failed: reason = [$t]")
    }
}
