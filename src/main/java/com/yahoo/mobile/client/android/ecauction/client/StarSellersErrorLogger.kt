/*
 * Reports each throwable it receives to SplunkTracker as a CMS error tagged cmsDesign, and does
 * nothing else with it.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker
import io.reactivex.functions.Consumer

object StarSellersErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SplunkTracker.logCMSError(t, "cmsDesign")
    }
}
