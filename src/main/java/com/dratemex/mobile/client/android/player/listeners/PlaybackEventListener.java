/*
 * Defines the player's lifecycle callbacks as empty default methods, so an implementer overrides
 * only the ones it wants. Base holds listeners in insertion order in a CopyOnWriteArraySet. It
 * forwards every callback unchanged, on the calling thread, to each of them. Register, unregister
 * and destroy only change that set, and every dispatch loops over a snapshot of it taken when the
 * loop starts.
 */
package com.dratemex.mobile.client.android.player.listeners;

import androidx.annotation.NonNull;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.PlaybackParameters;
import com.dratemex.mobile.client.android.player.data.StreamSyncData;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The playback lifecycle of a player.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface PlaybackEventListener {

    /**
     * Every method has an empty default, so an implementer that overrides only onPlaying ignores
     * the rest.
     */
    default void onAudioChanged(long currentPositionMs, float volumeLeft, float volumeRight) {
    }

    default void onCachedPlaylistAvailable(boolean isAvailable) {
    }

    /**
     * contentType is an int that Base passes through unchanged without reading it.
     */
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

    /**
     * The two onPlayIncomplete overloads are separate methods. Base forwards each to its own
     * counterpart, so a listener overriding only one never sees calls to the other.
     */
    default void onPlayIncomplete() {
    }

    default void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
    }

    default void onPlayInterrupted() {
    }

    default void onPlayRequest() {
    }

    default void onPlaybackBegun() {
    }

    /**
     * The fatal and non-fatal error callbacks carry a code and a message as plain strings,
     * forwarded as given.
     */
    default void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
    }

    default void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMessage) {
    }

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * A typed error object comes through here, separate from the string-based error callbacks.
     * Base dispatches each path on its own, so a listener sees only the paths it overrides and the
     * caller fires.
     */
    default void onPlayerErrorEncountered(VDMSPlayerError error) {
    }

    /**
     * onPlayerSizeAvailable and onSizeAvailable have the same parameters but are different
     * callbacks, dispatched independently.
     */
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

    default void onStreamSyncDataLoaded(StreamSyncData streamSyncData) {
    }

    default void onStreamSyncDataRendered(StreamSyncData streamSyncData) {
    }

    /**
     * Base is itself a listener, so one Base can be registered with another to chain fan-out. It
     * must not be registered with itself, because each dispatch would then call back into itself
     * without end.
     */
    class Base implements PlaybackEventListener {
        /**
         * The set keeps insertion order and holds each listener only once, judged by equals.
         */
        private final CopyOnWriteArraySet<PlaybackEventListener> listeners = new CopyOnWriteArraySet<>();

        /**
         * Adding a listener that is already present changes nothing, so it is still called once
         * per event. A null listener must not be added, because every dispatch would then fail on
         * it.
         */
        public void registerListener(PlaybackEventListener listener) {
            listeners.add(listener);
        }

        /**
         * Removing a listener that is not registered does nothing.
         */
        public void unregisterListener(PlaybackEventListener listener) {
            listeners.remove(listener);
        }

        /**
         * Only the set is cleared, so the Base stays usable and later registrations receive events
         * again.
         */
        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onAudioChanged(long currentPositionMs, float volumeLeft, float volumeRight) {
            // Listeners run synchronously on whatever thread fires the event, and Base never
            // switches threads.
            for (PlaybackEventListener listener : listeners) {
                listener.onAudioChanged(currentPositionMs, volumeLeft, volumeRight);
            }
        }

        @Override
        public void onCachedPlaylistAvailable(boolean isAvailable) {
            for (PlaybackEventListener listener : listeners) {
                listener.onCachedPlaylistAvailable(isAvailable);
            }
        }

        @Override
        public void onContentChanged(int contentType, MediaItem mediaItem, BreakItem breakItem) {
            for (PlaybackEventListener listener : listeners) {
                listener.onContentChanged(contentType, mediaItem, breakItem);
            }
        }

        @Override
        public void onContentSkipped(MediaItem fromMediaItem, MediaItem toMediaItem) {
            for (PlaybackEventListener listener : listeners) {
                listener.onContentSkipped(fromMediaItem, toMediaItem);
            }
        }

        @Override
        public void onFatalErrorRetry() {
            for (PlaybackEventListener listener : listeners) {
                listener.onFatalErrorRetry();
            }
        }

        @Override
        public void onFrame() {
            for (PlaybackEventListener listener : listeners) {
                listener.onFrame();
            }
        }

        @Override
        public void onIdle() {
            for (PlaybackEventListener listener : listeners) {
                listener.onIdle();
            }
        }

        @Override
        public void onInitialized() {
            for (PlaybackEventListener listener : listeners) {
                listener.onInitialized();
            }
        }

        @Override
        public void onInitializing() {
            for (PlaybackEventListener listener : listeners) {
                listener.onInitializing();
            }
        }

        @Override
        public void onLightRayEnabled(boolean enabled) {
            for (PlaybackEventListener listener : listeners) {
                listener.onLightRayEnabled(enabled);
            }
        }

        @Override
        public void onLightRayError(@NonNull String error) {
            // The NonNull error is passed on without a check, so the caller must keep that
            // contract.
            for (PlaybackEventListener listener : listeners) {
                listener.onLightRayError(error);
            }
        }

        @Override
        public void onPaused() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPaused();
            }
        }

        @Override
        public void onPlayComplete() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayComplete();
            }
        }

        @Override
        public void onPlayIncomplete() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayIncomplete();
            }
        }

        @Override
        public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayIncomplete(mediaItem, breakItem);
            }
        }

        @Override
        public void onPlayInterrupted() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayInterrupted();
            }
        }

        @Override
        public void onPlayRequest() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayRequest();
            }
        }

        @Override
        public void onPlaybackBegun() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlaybackBegun();
            }
        }

        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
            for (PlaybackEventListener listener : listeners) {
                // If a listener throws here, the exception propagates to the caller, and listeners
                // after it in insertion order do not get the error.
                listener.onPlaybackFatalErrorEncountered(errorCode, errorMessage);
            }
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorMessage) {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlaybackNonFatalErrorEncountered(errorCode, errorMessage);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlaybackParametersChanged(playbackParameters);
            }
        }

        @Override
        public void onPlayerErrorEncountered(VDMSPlayerError error) {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayerErrorEncountered(error);
            }
        }

        @Override
        public void onPlayerSizeAvailable(long width, long height) {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlayerSizeAvailable(width, height);
            }
        }

        @Override
        public void onPlaying() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPlaying();
            }
        }

        @Override
        public void onPrepared() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPrepared();
            }
        }

        @Override
        public void onPreparing() {
            for (PlaybackEventListener listener : listeners) {
                listener.onPreparing();
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (PlaybackEventListener listener : listeners) {
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onSizeAvailable(long width, long height) {
            for (PlaybackEventListener listener : listeners) {
                listener.onSizeAvailable(width, height);
            }
        }

        @Override
        public void onStreamSyncDataLoaded(StreamSyncData streamSyncData) {
            for (PlaybackEventListener listener : listeners) {
                // Example: with A then B registered, if A unregisters B inside this callback, B
                // still gets this event from the snapshot but not the next one.
                listener.onStreamSyncDataLoaded(streamSyncData);
            }
        }

        @Override
        public void onStreamSyncDataRendered(StreamSyncData streamSyncData) {
            for (PlaybackEventListener listener : listeners) {
                listener.onStreamSyncDataRendered(streamSyncData);
            }
        }
    }
}
