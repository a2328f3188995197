package com.yahoo.mobile.client.android.ecauction

import android.os.Looper

/**
 * Marks the splash animation as ended once the looper is idle, then runs the
 * post-splash tasks if the activity is still running.
 */
private class SplashEndRunnable(private val activity: ECAuctionActivity) : Runnable {
    override fun run() {
        Looper.myQueue().addIdleHandler {
            with(activity) {
                // Set even when the activity is no longer running.
                deepLinkController.setIsSplashAnimationEnded(true)
                if (isRunning) {
                    doTaskAfterSplashEnd()
                }
            }
            // Returning false removes the idle handler after one run.
            false
        }
    }
}
