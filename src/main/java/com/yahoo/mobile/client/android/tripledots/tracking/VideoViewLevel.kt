package com.yahoo.mobile.client.android.tripledots.tracking

/**
 * How much of a video was watched, in steps of a quarter; [value] is the percentage reported.
 */
enum class VideoViewLevel(val value: Int) {
    LEVEL_0(0),
    LEVEL_25(25),
    LEVEL_50(50),
    LEVEL_75(75),
    LEVEL_100(100)
}
