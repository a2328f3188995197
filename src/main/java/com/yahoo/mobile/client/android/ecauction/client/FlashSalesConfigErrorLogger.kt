/*
 * Reports any stream error through SplunkTracker.logCMSError, tagged with the auc_promo_hourly
 * identifier.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import io.reactivex.functions.Consumer

object FlashSalesConfigErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        SplunkTracker.logCMSError(e, "auc_promo_hourly")
    }
}
