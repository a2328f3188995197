/*
 * Names every telemetry event type; because no constant overrides toString, each type() string is
 * the exact constant name, and fromString maps such a string back by a linear search.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import androidx.annotation.Nullable;

/**
 * The type names of telemetry events; an event's {@code type()} is its constant's string.
 */
public enum TelemetryEventType {
    /**
     * Renaming or removing a constant changes the string events report and makes fromString return
     * null for the old name.
     */
    AD_BREAK_EVENT,
    AD_COMPLETE_EVENT,
    AD_REQUEST_TIME_OUT_EVENT,
    AD_RESOLUTION_EVENT,
    AD_SOURCE_SUBMITTED_INFO,
    AD_START_EVENT,
    BUFFER_FINISH,
    BUFFER_START,
    CLEAR_VIDEO_SURFACE,
    CONTAINER_LAYOUT_CHANGED,
    CONTENT_CHANGED,
    FIRST_FRAME_RENDERED,
    HIDE_CHROME,
    LIVE_IN_STREAM_BREAK_ITEM_CREATED,
    LIVE_IN_STREAM_BREAK_ITEM_ENDED,
    LIVE_IN_STREAM_BREAK_ITEM_STARTED,
    METADATA_CUE,
    NETWORK_REQUEST,
    NO_AD_FOUND_EVENT,
    OM_AD_EVENT,
    OM_DISABLED,
    OPSS_DEBUG_OM,
    PAUSE_REQUESTED,
    PLAYBACK_BEGUN,
    PLAYBACK_STATE_CHANGED,
    PLAYER_INITIALIZED,
    PLAYER_LOADED,
    PLAYER_RELEASED,
    PLAYER_REQUESTED,
    PLAYER_SIZE_AVAILABLE,
    PLAYING,
    PLAY_PAUSE_TAP,
    PLAYBACK_SCRUB,
    FULL_SCREEN_TOGGLE,
    PLAY_REQUESTED,
    SEEK_COMPLETED,
    SYNC_DEBUG_INFO,
    SEEK_REQUESTED,
    SURFACE_CHANGED,
    VIDEO_ABR,
    VIDEO_API,
    VIDEO_BITRATE_CHANGED,
    VIDEO_COMPLETED,
    VIDEO_ERROR,
    VIDEO_INCOMPLETE,
    VIDEO_INCOMPLETE_WITH_BREAK_ITEM,
    VIDEO_OM_ERROR,
    VIDEO_PREPARED,
    VIDEO_PREPARING,
    VIDEO_PROGRESS,
    VIDEO_STALLED,
    VIDEO_STARTED,
    VIDEO_SYNC,
    VIDEO_WARN,
    VOLUME_CHANGED,
    VOLUME_CHANGE_OM;

    /**
     * The constant whose string is {@code type}, or null when none is.
     */
    @Nullable
    public static TelemetryEventType fromString(@Nullable String type) {
        // Scans the constants in declaration order, so each lookup costs up to one comparison per
        // constant.
        for (TelemetryEventType eventType : values()) {
            // The constant's string is the receiver, so a null type compares false everywhere;
            // matching is exact and case-sensitive, so "PLAYING" returns PLAYING while "playing"
            // returns null.
            if (eventType.toString().equals(type)) {
                return eventType;
            }
        }
        return null;
    }
}
