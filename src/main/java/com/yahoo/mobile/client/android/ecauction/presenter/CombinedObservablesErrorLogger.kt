/*
 * Acts as an RxJava error consumer that logs a failure of the combined notification product detail
 * and campaigns streams under the ProductItemPresenter tag.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.functions.Consumer

internal object CombinedObservablesErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("ProductItemPresenter", "subscribe combination of notificationProductDetailObservable and" +
                " cupidCampaignsObservable failed: reason = [$t]")
    }
}
