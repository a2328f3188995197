package com.dratemex.mobile.client.android.player.data

/**
 * Timing that a live stream carries for keeping viewers in sync: the program date time and the
 * segment time of a point of the stream, and the extra offset, all in milliseconds.
 */
data class StreamSyncData(val programDataTimeMs: Long, val segmentTsMs: Long, val extraMs: Long)
