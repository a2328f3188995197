/*
 * RxJava error handler that reports each throwable to SplunkTracker's Rx error log under the
 * myRedeemData tag.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker
import io.reactivex.functions.Consumer

internal object RedeemDataErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SplunkTracker.getInstance().logRxError("myRedeemData", t)
    }
}
