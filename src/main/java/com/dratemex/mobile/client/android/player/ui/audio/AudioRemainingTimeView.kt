/*
 * Shows the remaining audio playback time as text driven by a bound player's telemetry. bind calls
 * the parent first, then re-registers this view's own listener. Progress events rewrite the text
 * through formatRemainingTimeAudio, while playing and completed events show and hide the view. The
 * view stays hidden until playback starts.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.PlayTimeControlView
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil
import com.dratemex.mobile.client.android.player.ui.util.ViewUtils

class AudioRemainingTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayTimeControlView(context, attrs), IPlayerControl {
    init {
        // Color is set here and again on every configuration change, so it is recomputed for the
        // current configuration.
        applyColorMode()
        visibility = GONE
    }

    private val localTelemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is VideoProgressEvent -> setPlaybackText(event.currentPositionMs, event.durationMs)
                is PlayingEvent -> visibility = View.VISIBLE
                is VideoCompletedEvent -> visibility = View.GONE
            }
        }
    }

    override fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
        // Both values are in milliseconds; TimeFormatUtil turns the pair into the remaining-time
        // text.
        text = TimeFormatUtil.formatRemainingTimeAudio(currentPositionMs, durationMs)
    }
    
    private fun applyColorMode() {
        ViewUtils.setColorBasedOnMode(this)
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)

        // Removing before adding keeps repeated binds to one player from adding a second listener;
        // a null player leaves the view hidden with no listener.
        player?.removeTelemetryListener(localTelemetryListener)

        visibility = View.GONE

        player?.addTelemetryListener(localTelemetryListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        applyColorMode()
    }
}
