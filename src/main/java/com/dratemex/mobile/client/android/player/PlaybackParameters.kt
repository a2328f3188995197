package com.dratemex.mobile.client.android.player

/**
 * The speed at which the player plays; 1 is normal speed.
 */
data class PlaybackParameters @JvmOverloads constructor(val playbackSpeed: Float = 1.0f)
