/*
 * Logs a failure of the booth related listings subscription as an error under the shared
 * ProductItemPresenter tag.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal object BoothRelatedListingsErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ProductItemPresenter", "subscribe BoothRelatedListings failed: reason = [$t]")
    }
}
