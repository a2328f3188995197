package com.yahoo.mobile.client.android.ecauction

import android.os.Looper

import io.reactivex.functions.Action

internal class SplashEndOnStartAction(private val activity: ECAuctionActivity) : Action {
    override fun run() {
        // Notify the deep link controller once the looper is idle
        Looper.myQueue().addIdleHandler {
            with(activity) {
                deepLinkController.onSplashEnd()
            }
            // Returning false unregisters the handler, so onSplashEnd fires once per run() call.
            false
        }
    }
}
