/*
 * Logs each received throwable through SplunkTracker as a CMS error tagged with the flash news
 * module name.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

object FlashNewsErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        SplunkTracker.logCMSError(throwable, "auction_lp_flashnews_module")
    }
}
