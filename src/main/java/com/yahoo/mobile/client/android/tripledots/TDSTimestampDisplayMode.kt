package com.yahoo.mobile.client.android.tripledots

/**
 * When a bubble shows its time: on every message, once per session, or when the sender or minute
 * changes.
 */
enum class TDSTimestampDisplayMode {
    MESSAGE,
    SESSION,
    USER
}
