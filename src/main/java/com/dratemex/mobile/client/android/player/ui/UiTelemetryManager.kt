package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Sends what the user does with the player's controls to the player's telemetry.
 */
class UiTelemetryManager {

    /** A scrub (or a double-tap seek) from [fromPositionMs] to [toPositionMs] at [timeMs] (elapsed realtime). */
    fun logPlaybackScrub(player: VDMSPlayer, timeMs: Long, fromPositionMs: Long, toPositionMs: Long, scrubEventType: ScrubEventType) {
        player.logEvent(PlaybackScrubEvent(timeMs, fromPositionMs, toPositionMs, scrubEventType))
    }

    /** A tap or gesture that enters ([fullScreen] true) or leaves fullscreen, at the player's position in seconds. */
    fun logFullScreenToggle(player: VDMSPlayer, fullScreen: Boolean, action: FullScreenToggleEvent.FullScreenToggleAction) {
        player.logEvent(FullScreenToggleEvent(fullScreen, player.currentPositionMs / 1000, action))
    }
}
