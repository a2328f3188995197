package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import com.dratemex.mobile.client.android.player.ui.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Play times as the audio player shows them.
 */
object TimeFormatUtil {

    /**
     * The time left, as "-m:ss", or "-h:mm:ss" from an hour on; never below zero.
     */
    fun formatRemainingTimeAudio(currentPositionMs: Long, durationMs: Long): String =
        "-" + formatClock(TimeUnit.MILLISECONDS.toSeconds(maxOf(0L, durationMs - currentPositionMs)))

    /**
     * A duration of [durationSeconds] in whole minutes, at least one, as "12 min".
     */
    fun formatTotalTimeAudio(durationSeconds: Long, context: Context): String {
        val minutes = maxOf(1L, TimeUnit.SECONDS.toMinutes(durationSeconds)).toInt()
        return context.resources.getQuantityString(R.plurals.vdms_audio_total_minutes, minutes, minutes)
    }

    private fun formatClock(totalSeconds: Long): String {
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
