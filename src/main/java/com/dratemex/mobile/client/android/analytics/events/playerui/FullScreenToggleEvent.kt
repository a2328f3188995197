package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

/**
 * The player went to (or left) fullscreen at a position (in seconds), by a tap on the toggle or by
 * a gesture (turning the device).
 */
class FullScreenToggleEvent(
    val fullScreen: Boolean,
    val positionSecs: Long,
    val action: FullScreenToggleAction
) : TelemetryEvent() {

    enum class FullScreenToggleAction { TAP, GES }

    override fun type(): String = TelemetryEventType.FULL_SCREEN_TOGGLE.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {}
}
