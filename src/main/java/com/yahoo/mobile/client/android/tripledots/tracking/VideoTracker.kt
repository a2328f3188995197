package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.TDSLog

/**
 * video tracker to cache video info and validate when track it.
 */
internal class VideoTracker {

    companion object {

        const val VIDEO_LENGTH_THRESHOLD = 3000L    // 3 seconds
        const val VALIDATE_PERCENTAGE = 97
        private const val TAG = "VideoTracker"
    }

    private val viewRecordMap = mutableMapOf<String, VideoTrackerInfo>()

    /**
     * Keeps one record per messageId. A report behind the stored position, or one failing
     * validateEvent, is logged and dropped.
     */
    fun logVideoEvent(info: VideoTrackerInfo) {
        val existingInfo = viewRecordMap[info.messageId]
        if ((existingInfo != null && existingInfo.currentPosition > info.currentPosition)
                || !validateEvent(info)) {

            TDSLog.i(TAG, "not validate event $info")
        } else {
            viewRecordMap[info.messageId] = info
        }

    }

    /**
     * Sends one event per recorded message, then clears, so each one is reported only once.
     */
    fun fireAllEvents() {
        viewRecordMap.values.forEach {
            val level = it.toVideoViewLevel()

            createEvent(TrackEventName.BroadcastVideoView)
                .withMessageId(it.messageId)
                .withVideoUrl(it.url)
                .withViewPercentage(level.value.toString())
                .send()

            TDSLog.d(TAG, "fire video event: message_id: ${it.messageId} url: ${it.url} level: ${level.value}")
        }
        viewRecordMap.clear()
    }

    /**
     * Long videos need at least 3000 ms watched. Shorter ones need 97% by integer division, e.g.
     * 1940 of 2000 gives 97. A duration of 0 is not validated.
     */
    private fun validateEvent(videoInfo: VideoTrackerInfo): Boolean {
        return when {
            // case videoLength at least 3s
            videoInfo.duration >= VIDEO_LENGTH_THRESHOLD && videoInfo.currentPosition >= VIDEO_LENGTH_THRESHOLD -> true

            // case videoLength < 3s
            videoInfo.duration != 0L && videoInfo.duration < VIDEO_LENGTH_THRESHOLD -> (videoInfo.currentPosition * 100/videoInfo.duration) >= VALIDATE_PERCENTAGE

            else -> false
        }
    }

    @VisibleForTesting
    fun getViewRecordMap() = viewRecordMap.toMap()
}
