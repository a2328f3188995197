package com.dratemex.mobile.client.android.analytics.events.playerui

/** How the user moved the playback position: with the seek bar or by a double tap on a side. */
enum class ScrubEventType {
    SEEK_BAR, DOUBLE_TAP
}
