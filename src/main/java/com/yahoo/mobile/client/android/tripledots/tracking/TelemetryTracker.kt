/*
 * Forwards telemetry to the configured tracking delegate, adding the current screen's space id and
 * the module version to each map. UI warnings and request failures are both reduced to string maps
 * and passed through logEvent.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException

class TelemetryTracker(var trackScreen: TrackScreen? = null) {

    companion object {
        private const val EVENT_NAME = "tds_log"
        private const val MODULE_VERSION = "5.4.3"
    }

    fun logUiEvent(eventName: String = EVENT_NAME, errorCode: String = "", message: String = "", tag: String = "") {
        // Skipped when the event name or message is empty; tag "net" with message "timeout" gives
        // "[net] timeout".
        if (eventName.isNotEmpty() && message.isNotEmpty()) {
            logEvent(eventName, PWTelemetryParams().apply {
                severity = "warn"
                this.errorcode = errorCode
                this.message = "[$tag] $message"
            }.telemetryParams)
        }
    }

    fun logEvent(eventName: String = EVENT_NAME, args: Map<String, String>) {
        if (eventName.isEmpty() || args.isEmpty()) return

        val updatedArgs = args.toMutableMap()
        // With no trackScreen this stores the text "null", since toString is called on a nullable
        // value.
        updatedArgs["spaceid"] = trackScreen?.spaceId.toString()
        updatedArgs["sdkversion"] = MODULE_VERSION
        TDSEnvironment.config.trackingDelegate.logTelemetryEvent(
            eventName, updatedArgs
        )
    }

    /**
     * Only a TDSRequestException with telemetry params is logged; anything else, null included, is
     * ignored.
     */
    fun logEvent(t: Throwable?) {
        (t as? TDSRequestException)?.telemetryParams?.let { params ->
            logEvent(args = params.telemetryParams)
        }
    }
}
