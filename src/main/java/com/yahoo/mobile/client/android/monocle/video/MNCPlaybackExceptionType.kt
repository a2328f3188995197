/*
 * Categories into which a playback failure can be sorted, including an Unknown value.
 */
package com.yahoo.mobile.client.android.monocle.video

enum class MNCPlaybackExceptionType {
    Source,
    Render,
    Unexpected,
    Remote,
    OutOfMemory,
    Unknown,
}
