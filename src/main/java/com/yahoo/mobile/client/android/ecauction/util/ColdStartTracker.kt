/*
 * Measures the app's cold-start time on the elapsed-realtime clock and sends it to analytics.
 * applicationCreateStart then applicationCreateEnd store the span of the application's creation.
 * mainActivityCreateStart marks when the main activity began. Each log method adds the time since
 * that mark to the stored creation span. Each of the two report kinds is guarded by its own flag,
 * which is cleared once it reports. Neither reports until mainActivityCreateStart has run.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.os.SystemClock
import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.share.logging.Log

object ColdStartTracker {

    /**
     * Must run after applicationCreateStart; otherwise the start time is still 0 and the duration
     * becomes the whole elapsed time since boot.
     */
    fun applicationCreateEnd() {
        appCreateDuration = SystemClock.elapsedRealtime() - startAppOnCreateTime
    }

    fun applicationCreateStart() {
        startAppOnCreateTime = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun setShouldLogColdStartFreshContentTime(isEnable: Boolean) {
        shouldLogColdStartFreshContentTime = isEnable
    }

    /**
     * A positive mainActivityStartTime means mainActivityCreateStart has run, because
     * elapsedRealtime is positive once the device has booted.
     */
    private fun shouldLogColdStartFreshContentTime(): Boolean {
        return shouldLogColdStartFreshContentTime && mainActivityStartTime > 0
    }

    fun logColdStartFreshContentTime(
        displayTimestamp: Long = SystemClock.elapsedRealtime()
    ) {
        if (shouldLogColdStartFreshContentTime()) {
            // Example: creation took 300 ms, the activity started at 10,000 and content showed at
            // 11,200, giving 1,200 + 300 = 1,500 ms.
            val coldStartDisplayTime = displayTimestamp - mainActivityStartTime + appCreateDuration
            val coldStartCustomParamsMap: MutableMap<String, String> = mutableMapOf()
            // Values are the millisecond durations recorded by setExtraCustomParams, turned into
            // strings.
            extraCustomParamsMap.forEach {
                coldStartCustomParamsMap[it.key] = it.value.toString()
            }
            // A null JSON result falls back to an empty string.
            var data = StringUtils.toJson(coldStartCustomParamsMap) ?: ""
            coldStartCustomParamsMap["data"] = data

            Log.d(TAG, "coldStartDisplayTime : $coldStartDisplayTime")
            Log.d(TAG, "coldStartCustomParamsMap : $coldStartCustomParamsMap")
            Log.d(TAG, "$data")
            OathAnalytics.logDurationEvent(
                "cold_start_display",
                coldStartDisplayTime,
                ColdStartParamMap.withDefaults().networkType(NetworkUtils.networkTypeName())
            )
            // Later calls do nothing unless setShouldLogColdStartFreshContentTime turns reporting
            // back on.
            shouldLogColdStartFreshContentTime = false
        }
    }

    fun logColdStartNoContentTime() {
        // The flag is cleared before the analytics call, so a failure inside that call still
        // cannot produce a second report.
        if (shouldLogColdStartNoContentTime && mainActivityStartTime != 0L) {
            shouldLogColdStartNoContentTime = false
            val currentTime = SystemClock.elapsedRealtime()
            val coldStartTime = currentTime - mainActivityStartTime + appCreateDuration
            OathAnalytics.logColdStartStats(
                Config.ColdStart.NO_CONTENT,
                coldStartTime,
                ColdStartParamMap.withDefaults().networkType(NetworkUtils.networkTypeName())
            )
            Log.v("Telemetry_metric", "cold_start no content:$coldStartTime")
        }
    }

    fun mainActivityCreateStart() {
        mainActivityStartTime = SystemClock.elapsedRealtime()
    }

    /**
     * Runs fn on the caller's thread and stores how long it took in ms under key; a repeated key
     * overwrites the earlier duration.
     */
    fun setExtraCustomParams(key: String, fn: () -> Unit) {
        val oldTs = SystemClock.elapsedRealtime()
        fn.invoke()
        extraCustomParamsMap[key] = SystemClock.elapsedRealtime() - oldTs
    }

    private var shouldLogColdStartNoContentTime: Boolean = true
    private var shouldLogColdStartFreshContentTime: Boolean = true
    private var startAppOnCreateTime: Long = 0
    private var appCreateDuration: Long = 0
    private var mainActivityStartTime: Long = 0
    private const val TAG = "ColdStartTracker"
    private var extraCustomParamsMap: MutableMap<String, Any> = mutableMapOf()
}
