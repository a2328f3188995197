package com.yahoo.mobile.client.android.tripledots.delegation.video

/**
 * Supplied by the app to play the videos of video bubbles: makes players, their views and the
 * sources they play. Without one, video bubbles show as unsupported. [version] is the video module's
 * version, which TDSEnvironment checks.
 */
interface TDSVideoComponent {
    val version: Int
    val playerFactory: TDSPlayer.Factory
    val playerViewFactory: TDSPlayerView.Factory
    val mediaSourceFactory: TDSMediaSource.Factory
}
