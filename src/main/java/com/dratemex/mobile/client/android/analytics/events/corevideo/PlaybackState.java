package com.dratemex.mobile.client.android.analytics.events.corevideo;

/**
 * Playback as the viewer sees it, derived from the play intention and the progress of playback.
 */
public enum PlaybackState {
    UNKNOWN,
    PLAYING,
    WAITING,
    PAUSED
}
