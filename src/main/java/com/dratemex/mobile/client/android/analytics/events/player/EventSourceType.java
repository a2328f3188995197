package com.dratemex.mobile.client.android.analytics.events.player;

/**
 * What reported an event: the video player itself, or the open measurement of an ad.
 */
public enum EventSourceType {
    VIDEO_SRC,
    OM_AD_SRC
}
