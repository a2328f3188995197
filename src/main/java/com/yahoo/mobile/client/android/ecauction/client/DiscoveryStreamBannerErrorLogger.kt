/*
 * Reports RxJava errors to SplunkTracker as CMS errors under the "app_auc_adv_1" label.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

internal object DiscoveryStreamBannerErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SplunkTracker.logCMSError(error, "app_auc_adv_1")
    }
}
