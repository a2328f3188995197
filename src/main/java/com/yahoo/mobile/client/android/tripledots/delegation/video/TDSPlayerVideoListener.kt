package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Told when a [TDSPlayer] has drawn the first frame of its video.
 */
interface TDSPlayerVideoListener {
    fun onRenderedFirstFrame()
}
