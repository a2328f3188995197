/*
 * Logs a failed campaign subscription as an error, with the throwable formatted into the message
 * under the ProductItemPresenter tag.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal object CupidCampaignErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ProductItemPresenter", "subscribe Cupid Campaign failed: reason = [$t]")
    }
}
