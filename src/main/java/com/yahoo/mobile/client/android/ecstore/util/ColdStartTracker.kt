/*
 * Times app launch and sends two cold-start durations to the analytics library, each at most once
 * per process. Callers must call applicationCreateStart and applicationCreateEnd around
 * Application creation and mainActivityCreateStart when the main activity starts. The log methods
 * skip reporting while the activity timestamp is still zero. Each log method then sets its own
 * flag whether or not it reported, so a call made too early also blocks any later report of that
 * event.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.widget.Toast

import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.OathAnalyticsUtils
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

import kotlin.jvm.JvmStatic

object ColdStartTracker {

    /**
     * Once-only guards; each is set by its log method or its public setter and never reset here.
     */
    private var isColdStartNoContentTimeLogged: Boolean = false
    private var isColdStartWithContentTimeLogged: Boolean = false

    /**
     * Epoch milliseconds, with zero meaning not yet recorded; the log methods check only the
     * main-activity one.
     */
    private var timestampApplicationCreateStart: Long = 0
    private var timestampApplicationCreateEnd: Long = 0
    private var timestampMainActivityStart: Long = 0

    @JvmStatic
    @SuppressWarnings("unused")
    fun applicationCreateEnd() {
        timestampApplicationCreateEnd = System.currentTimeMillis()
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun applicationCreateStart() {
        timestampApplicationCreateStart = System.currentTimeMillis()
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun getAppLifeTime(): Long {
        return System.currentTimeMillis() - timestampMainActivityStart
    }

    /**
     * Values are stored as "true" or "false" strings because the analytics custom parameters take
     * a string map.
     */
    private fun getColdStartProperty(): MutableMap<String, String> {
        val property = mutableMapOf<String, String>()
        property["is_release"] = if (ECSuperEnvironment.getBuildType().isRelease) "true" else "false"
        property["login_status"] = if (ECAccountUtils.isLogin()) "true" else "false"
        property["network_available"] = if (NetworkUtils.isNetworkAvailable()) "true" else "false"
        return property
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun logColdStartFreshOrStaleContentTime() {

        // The delta adds Application creation time to the time since the main activity started,
        // leaving out the gap between them. For example, a start of 1000, an end of 1300, an
        // activity start of 2000 and a current time of 2500 give 300 + 500 = 800 ms.
        if (!isColdStartWithContentTimeLogged && timestampMainActivityStart != 0L) {
            // Captured from appCreateStart -> contentDisplayTime
            val delta = (timestampApplicationCreateEnd +
                    (System.currentTimeMillis() - timestampMainActivityStart) -
                    timestampApplicationCreateStart)

            val params = ColdStartParamMap.withDefaults()
                    .networkType(OathAnalyticsUtils.getNetworkType(ECSuperEnvironment.getContext()))
                    .customParams(getColdStartProperty())
            OathAnalytics.logDurationEvent(
                    "cold_start_display",
                    delta,
                    params)

            // The toast shows the measured value on screen only in debug and dogfood builds.
            if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
                Toast.makeText(ECSuperEnvironment.getContext(), "cold_start_display: $delta", Toast.LENGTH_LONG).show()
            }
        }
        // This runs even when nothing was logged, so a call made before mainActivityCreateStart
        // permanently suppresses this event.
        setColdStartRefreshContentTimeLogged()
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun logColdStartNoContentTime() {
        if (!isColdStartNoContentTimeLogged && timestampMainActivityStart != 0L) {
            // Captured from appCreateStart -> contentDisplayTime
            val delta = (timestampApplicationCreateEnd +
                    (System.currentTimeMillis() - timestampMainActivityStart) -
                    timestampApplicationCreateStart)

            val params = ColdStartParamMap.withDefaults()
                    .networkType(OathAnalyticsUtils.getNetworkType(ECSuperEnvironment.getContext()))
                    .customParams(getColdStartProperty())
            // This uses the library's cold-start API with the NO_CONTENT type, while the
            // fresh-or-stale variant logs a named duration event.
            OathAnalytics.logColdStartStats(
                    Config.ColdStart.NO_CONTENT,
                    delta,
                    params)
            Log.v("coldstart", "cold_start no_content:$delta")
        }
        setColdStartNoContentTimeLogged()
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun mainActivityCreateStart() {
        timestampMainActivityStart = System.currentTimeMillis()
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun setColdStartNoContentTimeLogged() {
        isColdStartNoContentTimeLogged = true
    }

    @JvmStatic
    @SuppressWarnings("unused")
    fun setColdStartRefreshContentTimeLogged() {
        isColdStartWithContentTimeLogged = true
    }
}
