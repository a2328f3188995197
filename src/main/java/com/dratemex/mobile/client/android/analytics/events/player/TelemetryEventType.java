package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.Nullable;

/**
 * The type names of telemetry events; an event's {@code type()} is its constant's string.
 */
public enum TelemetryEventType {
    AD_REQUEST_TIME_OUT_EVENT,
    AD_RESOLUTION_EVENT,
    AD_START_EVENT,
    AD_COMPLETE_EVENT,
    CONTAINER_LAYOUT_CHANGED,
    HIDE_CHROME,
    NO_AD_FOUND_EVENT,
    OM_AD_EVENT,
    PLAYBACK_BEGUN,
    PLAYBACK_STATE_CHANGED,
    PLAYER_RELEASED,
    PLAYER_SIZE_AVAILABLE,
    PLAYING,
    PLAY_PAUSE_TAP,
    PLAY_REQUESTED,
    PAUSE_REQUESTED,
    VIDEO_COMPLETED,
    VIDEO_ERROR,
    VIDEO_INCOMPLETE,
    VIDEO_INCOMPLETE_WITH_BREAK_ITEM,
    VIDEO_OM_ERROR,
    VIDEO_PROGRESS,
    VIDEO_STALLED,
    VIDEO_STARTED,
    VIDEO_WARN,
    VOLUME_CHANGE_OM;

    /**
     * The constant whose string is {@code type}, or null when none is.
     */
    @Nullable
    public static TelemetryEventType fromString(@Nullable String type) {
        for (TelemetryEventType eventType : values()) {
            if (eventType.toString().equals(type)) {
                return eventType;
            }
        }
        return null;
    }
}
