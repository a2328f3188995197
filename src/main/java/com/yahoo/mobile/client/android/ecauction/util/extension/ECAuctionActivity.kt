/*
 * Runs one process-wide timer that, while a user is logged in, posts a device and account record
 * plus a last-access update every three minutes. Start launches a GlobalScope coroutine, so the
 * work is not tied to the calling activity's lifecycle. That coroutine creates and schedules the
 * timer, then swaps it into the shared field. Stop cancels whatever timer that field holds.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import android.os.Build
import android.provider.Settings
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECYDHTData
import com.yahoo.mobile.client.share.logging.Log
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

/**
 * Three minutes, 180000 ms, used as the period between runs.
 */
private val periodicInterval = Duration.ofMinutes(3).toMillis()
/**
 * This is top-level, so it is shared by every activity instance and holds only the timer from the
 * latest start call; a new start cancels the timer before it.
 */
private var insertYDHTLogTimer: Timer? = null

fun ECAuctionActivity.startUserOnlineTrackingTask() {
    val identifier = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
    // This handler only sees failures in the coroutine body, such as creating or scheduling the
    // timer; each run executes on the timer's own thread, outside the coroutine.
    val exception = CoroutineExceptionHandler { _, exception ->
        Log.e("startUserOnlineTrackingTask", "error happened when tracking user online: $exception")
    }
    GlobalScope.launch(Dispatchers.Default + SupervisorJob() + exception) {
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // Login is rechecked on every run, so signing in or out takes effect at the next
                // tick without a restart.
                if (ECAccountManager.getInstance().isNotLogin.not()) {
                    ECAccountManager.getInstance().getActiveAccount()?.let { account ->
                        val ydhtData = ECYDHTData().apply {
                            yuid = account.yid
                            osVersion = Build.VERSION.RELEASE
                            deviceBrand = Build.MANUFACTURER
                            deviceModel = Build.MODEL
                            identifer = identifier
                            // Set per run, so each record carries that run's time, not when
                            // tracking began.
                            sessionStartDate = TimesUtils.getCurrentTime()
                        }
                        ApiClient.insertYDHTLog(ydhtData).subscribe(
                            { result -> Log.d("InsertYDHTLog", "insert YDHT data, result = $result") },
                            { error -> Log.e("InsertYDHTLog", "error when insert YDHT data, $error") }
                        )
                        ApiClient.putLastAccessedTs().subscribe()
                    }
                }
            }
        }
        // The first run is immediate; the older timer is cancelled only after this one is
        // scheduled.
        timer.schedule(timerTask, 0, periodicInterval)
        insertYDHTLogTimer?.cancel()
        insertYDHTLogTimer = timer
    }
}

fun ECAuctionActivity.stopUserOnlineTrackingTask() {
    // This stops future runs and the timer's thread, but a run already in progress finishes.
    // Calling it before start, or twice, does nothing.
    insertYDHTLogTimer?.cancel()
}
