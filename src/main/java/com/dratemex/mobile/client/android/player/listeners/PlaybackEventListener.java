package com.dratemex.mobile.client.android.player.listeners;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;

/**
 * The playback lifecycle of a player. Every callback has an empty default, so a listener overrides
 * only those it needs; {@link Base} is the listener that overrides none.
 */
public interface PlaybackEventListener {

    default void onAudioChanged(long currentPositionMs, float volumeLeft, float volumeRight) {
    }

    default void onCachedPlaylistAvailable(boolean isAvailable) {
    }

    default void onContentChanged(int contentType, MediaItem mediaItem, BreakItem breakItem) {
    }

    default void onContentSkipped(MediaItem fromMediaItem, MediaItem toMediaItem) {
    }

    default void onFatalErrorRetry() {
    }

    default void onFrame() {
    }

    default void onIdle() {
    }

    default void onInitialized() {
    }

    default void onInitializing() {
    }

    default void onLightRayEnabled(boolean enabled) {
    }

    default void onLightRayError(@NonNull String error) {
    }

    default void onPaused() {
    }

    default void onPlayComplete() {
    }

    default void onPlayIncomplete() {
    }

    /**
     * The incomplete item and the break item that was playing in it.
     */
    default void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
    }

    default void onPlayInterrupted() {
    }

    default void onPlayRequest() {
    }

    default void onPlaybackBegun() {
    }

    default void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
    }

    default void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMessage) {
    }

    default void onPlayerErrorEncountered(@NonNull VDMSPlayerError error) {
    }

    default void onPlayerSizeAvailable(long width, long height) {
    }

    default void onPlaying() {
    }

    default void onPrepared() {
    }

    default void onPreparing() {
    }

    default void onRenderedFirstFrame() {
    }

    default void onSizeAvailable(long width, long height) {
    }

    class Base implements PlaybackEventListener {
    }
}
