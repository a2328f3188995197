/*
 * Logs a product item stream failure, passing the throwable itself to Log.e rather than building a
 * message.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal object ProductItemErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ProductItemPresenter", t)
    }
}
