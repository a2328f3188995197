/*
 * Reports RxJava errors to SplunkTracker as CMS errors tagged "app_AnyDoor".
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.tracking.SplunkTracker

import io.reactivex.functions.Consumer

internal object AnyDoorErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SplunkTracker.logCMSError(error, "app_AnyDoor")
    }
}
