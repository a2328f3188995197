package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import java.util.concurrent.TimeUnit

/**
 * Seconds are truncated before comparing, so 30999 ms counts as 30 s and passes.
 */
fun MediaItem.isInVideoMaxDuration(): Boolean {
    return TimeUnit.MILLISECONDS.toSeconds(duration) <= 30
}

fun MediaItem.isInVideoMaxSize(): Boolean {
    // 209715200 bytes is 200 × 1024 × 1024.
    return size <= 209715200L
}

fun MediaItem.isInVideoThreshold(): Boolean {
    return isInVideoMaxDuration() && isInVideoMaxSize()
}
