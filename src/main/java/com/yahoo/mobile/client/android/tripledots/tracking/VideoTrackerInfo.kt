/*
 * Holds one video's playback position and duration within a message and buckets how much was
 * watched into a VideoViewLevel.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlin.math.roundToInt

data class VideoTrackerInfo(
    val messageId: String,
    val url: String,
    val currentPosition: Long,
    val duration: Long
) {

    fun toVideoViewLevel(): VideoViewLevel {
        // Float division then rounding, so 1490 of 2000 becomes 74.5 and rounds up to 75 before
        // the level lookup.
        val percentage = (currentPosition * 100f / duration).roundToInt()
        TDSLog.i(TAG, "percentage: $percentage currentPosition: $currentPosition duration: $duration")
        return when {
            // Each later branch spans one level's value up to one below the next, so levels need
            // increasing values; anything under LEVEL_25 falls to LEVEL_0.
            percentage >= VideoViewLevel.LEVEL_100.value -> VideoViewLevel.LEVEL_100
            percentage in VideoViewLevel.LEVEL_75.value..(VideoViewLevel.LEVEL_100.value -1)  -> VideoViewLevel.LEVEL_75
            percentage in VideoViewLevel.LEVEL_50.value..(VideoViewLevel.LEVEL_75.value -1)  -> VideoViewLevel.LEVEL_50
            percentage in VideoViewLevel.LEVEL_25.value..(VideoViewLevel.LEVEL_50.value -1)  -> VideoViewLevel.LEVEL_25
            else -> VideoViewLevel.LEVEL_0
        }
    }

    companion object {
        private const val TAG = "VideoTrackerInfo"
    }
}
