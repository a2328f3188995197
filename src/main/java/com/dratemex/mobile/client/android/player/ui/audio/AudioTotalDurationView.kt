/*
 * Shows the total duration of the current audio item as text, visible while playback is not
 * running. The text comes from the media item's metadata, either ahead of time through preload or
 * from the player's current item in bind. After binding, telemetry toggles visibility: the view
 * shows when an item is prepared or completed and hides while playing or after an error.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil
import com.dratemex.mobile.client.android.player.ui.util.ViewUtils

class AudioTotalDurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IPlayerControl, IPreloadPlayerControl {

    init {
        applyColorMode()
    }

    private val localTelemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is VideoPreparedEvent, is VideoCompletedEvent ->  {
                    visibility = View.VISIBLE
                }
                is PlayingEvent -> {
                    visibility = GONE
                }
                is VideoErrorEvent -> {
                    visibility = GONE
                }
            }
        }
    }

    private fun formatTotalDuration(mediaItem: MediaItem<*, *, *, *, *, *>?): String {
        // With no item or no metadata the text becomes empty, so the previous item's duration is
        // not kept.
        return mediaItem?.metaData?.let {
            TimeFormatUtil.formatTotalTimeAudio(it.duration.toLong(), context)
        } ?: ""
    }

    private fun applyColorMode() {
        ViewUtils.setColorBasedOnMode(this)
    }

    override fun bind(player: VDMSPlayer?) {
        // Removing first avoids a double registration when the same player is bound again.
        player?.removeTelemetryListener(localTelemetryListener)

        text = formatTotalDuration(player?.currentMediaItem)

        player?.addTelemetryListener(localTelemetryListener)

        // This view is shown right after binding and hides only once a PlayingEvent or
        // VideoErrorEvent arrives.
        visibility = View.VISIBLE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        applyColorMode()
    }

    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        // Lets the duration appear for an item before a player is bound; a later bind replaces
        // this text with the player's current item.
        super.preload(mediaItem)
        text = formatTotalDuration(mediaItem)
    }
}
