package com.yahoo.mobile.client.android.ecstore

import android.content.Context
import android.content.Intent
import android.os.Process
import com.yahoo.mobile.client.android.ecstore.tracking.ReportCrashIntentService
import com.yahoo.mobile.client.android.ecstore.ui.ECCrashHandlingActivity
import kotlin.system.exitProcess

/**
 * While the crash handling page is on (from start until the discovery stream's first load), a
 * crash is reported (ReportCrashIntentService), opens ECCrashHandlingActivity and ends the process; otherwise the crash goes on to the
 * handler that was there before.
 */
class StoUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    @Volatile
    private var shouldDisplayCrashHandlingPage = false

    private var trackingContext: Context? = null

    fun setShouldDisplayCrashHandlingPage(enabled: Boolean) {
        shouldDisplayCrashHandlingPage = enabled
    }

    fun updateTrackingContext(context: Context?) {
        trackingContext = context
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val context = trackingContext
        if (shouldDisplayCrashHandlingPage && context != null) {
            // The report goes out from the service's own process, which outlives this one.
            ReportCrashIntentService.sendCrashToSplunk(throwable)
            context.startActivity(
                Intent(context, ECCrashHandlingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
