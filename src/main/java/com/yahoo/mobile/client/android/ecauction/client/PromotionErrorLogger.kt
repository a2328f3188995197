/*
 * Reports every Throwable it receives to SplunkTracker as a CMS error under one fixed tag.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

object PromotionErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SplunkTracker.logCMSError(t, "app_auc_live_inAppNotify")
    }
}
