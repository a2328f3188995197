/*
 * Sends telemetry through MonocleEnvironment's tracking delegate: plain events go straight
 * through, while duration events are paired by name, startDurationEvent stamping a start time and
 * stopDurationEvent turning it into elapsed milliseconds sent with common module and device info.
 * Start times live in one map keyed by event name, so a repeated start overwrites the earlier
 * stamp and a stop with no pending start sends nothing.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import android.os.Build

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

internal object TelemetryTracker {
    const val EVENT_SEARCH_PAGE_FIRST_LOAD = "search_page_first_load"
    const val EVENT_SEARCH_QUERY_RESPONSE = "search_query_response"

    private const val MODULE_NAME = "monocle"
    private const val MODULE_VERSION = "9.1.0"

    private val timedEventMap = mutableMapOf<String, Long>()

    /**
     * Adds six fixed keys identifying module, device, build stage and app property to the given
     * map.
     */
    private fun addCommonInfo(info: MutableMap<String, String>) {
        with(info) {
            put("module", MODULE_NAME)
            put("version", MODULE_VERSION)
            put("device_model", Build.MODEL)
            put("debug", false.toString())
            put("stage", MonocleEnvironment.config.utherHostEnvironment.name)
            put("property", MonocleEnvironment.appProperty.name)
        }
    }

    fun logEvent(eventName: String, args: Map<String, String>) {
        // Events with an empty name or no arguments are dropped without calling the delegate.
        if (eventName.isEmpty() || args.isEmpty()) return
        MonocleEnvironment.config.trackingDelegate.logTelemetryEvent(eventName, args)
    }

    fun startDurationEvent(eventName: String) {
        if (eventName.isEmpty()) return
        timedEventMap[eventName] = System.currentTimeMillis()
    }

    fun stopDurationEvent(eventName: String) {
        if (eventName.isEmpty() || !timedEventMap.containsKey(eventName)) return
        // Removing the entry makes each start pair with at most one stop.
        val startTime = timedEventMap.remove(eventName) ?: return
        val duration = System.currentTimeMillis() - startTime
        // Zero or negative elapsed time, e.g. start and stop in the same millisecond, discards the
        // measurement.
        if (duration <= 0) return

        val info = mutableMapOf<String, String>()
        addCommonInfo(info)
        info["event_duration"] = duration.toString()
        MonocleEnvironment.config.trackingDelegate.logDurationEvent(eventName, duration, info)
    }
}
