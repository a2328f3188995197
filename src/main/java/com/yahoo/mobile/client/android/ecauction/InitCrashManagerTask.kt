package com.yahoo.mobile.client.android.ecauction

import android.app.Application
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * Starts the crash manager with the app's Flurry key, native crash reporting on.
 */
class InitCrashManagerTask(
    private val application: ECAuctionApplication,
    private val app: Application
) : () -> Unit {
    override fun invoke() {
        YCrashManager.initialize(app, ECSuperEnvironment.getFlurryApiKey(), true)
    }
}
