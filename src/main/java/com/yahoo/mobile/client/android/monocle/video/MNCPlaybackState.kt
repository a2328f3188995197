/*
 * States a video player's playback can be in, including an Unknown value.
 */
package com.yahoo.mobile.client.android.monocle.video

enum class MNCPlaybackState {
    Idle,
    Buffering,
    Ready,
    Ended,
    Unknown,
}
