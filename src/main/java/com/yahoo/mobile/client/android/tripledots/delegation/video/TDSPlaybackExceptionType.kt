package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * The kind of error that stopped a [TDSPlayer].
 */
enum class TDSPlaybackExceptionType
