/*
 * Shows audio playback progress as a bar driven by a bound player's telemetry. bind resets the
 * fill from the player's current position and duration. After that, each progress event resizes
 * the bar by remaining time and updates its fill, while playing and completed events show and hide
 * it. The bar stays hidden until a PlayingEvent arrives after binding.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.DimenRes
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R
import java.util.concurrent.TimeUnit

open class AudioProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs), IPlayerControl {
    @DimenRes
    private val longMediaBarWidth =
        resources.getDimension(R.dimen.progress_bar_width_gte_10_mins).toInt()

    @DimenRes
    private val shortMediaBarWidth =
        resources.getDimension(R.dimen.progress_bar_width_lte_10_mins).toInt()

    init {
        visibility = GONE
    }

    private val localTelemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is VideoProgressEvent -> {
                    // Width is picked from remaining rather than total time, so a long item
                    // switches to the short width once ten minutes or less remain.
                    setWidthBasedOnRemainingTime(event.durationMs - event.currentPositionMs)
                    updateProgress(event.currentPositionMs, event.durationMs)
                }
                is PlayingEvent -> {
                    visibility = View.VISIBLE
                }
                is VideoCompletedEvent -> {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun updateProgress(playTime: Long, maxTime: Long) {
        // A 0/0 pair, as before media loads, becomes progress 0 of max 1, so the bar shows empty
        // instead of using a zero max.
        if (playTime == 0L && maxTime == 0L) {
            applyProgress(0, 1)
        } else {
            applyProgress(playTime.toInt(), maxTime.toInt())
        }
    }

    private fun applyProgress(progress: Int, max: Int) {
        setMax(max)
        setProgress(progress)
    }

    private fun setWidthBasedOnRemainingTime(remainingTimeMs: Long){
        // toMinutes truncates, so 10 min 59 s remaining gives 10 and picks the short width; only
        // 11 or more whole minutes pick the long width.
        if(TimeUnit.MILLISECONDS.toMinutes(remainingTimeMs) > 10){
            setWidthTo(longMediaBarWidth)
        } else{
            setWidthTo(shortMediaBarWidth)
        }
    }

    private fun setWidthTo(newWidth: Int){
        val params = layoutParams
        layoutParams.width = newWidth
        setLayoutParams(params)
    }

    override fun bind(player: VDMSPlayer?) {

        // Removing before adding keeps a rebind to the same player from registering the listener
        // twice.
        player?.removeTelemetryListener(localTelemetryListener)

        visibility = View.GONE

        player?.let {
            updateProgress(it.currentPositionMs, it.durationMs)
        }

        player?.addTelemetryListener(localTelemetryListener)
    }
}
