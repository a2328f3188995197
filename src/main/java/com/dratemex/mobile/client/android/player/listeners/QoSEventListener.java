/*
 * Defines quality-of-service callbacks for buffering, seeking, network requests and stalls, each
 * with an empty default. Base forwards every call unchanged to its registered listeners, in
 * insertion order, on the calling thread. Listeners are kept in a CopyOnWriteArraySet, so
 * duplicates collapse and loops run over a snapshot. It keeps no state between calls. Pairs such
 * as buffer start and buffer complete are not matched, and whatever order the caller fires them in
 * passes straight through.
 */
package com.dratemex.mobile.client.android.player.listeners;

import android.net.Uri;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The quality of service of a player: buffering, seeking, stalls and network requests.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface QoSEventListener {

    default void onBufferStart() {
    }

    default void onBufferComplete() {
    }

    /**
     * Gives the seek's start and target positions in ms. onSeekComplete later reports the position
     * actually reached.
     */
    default void onSeekStart(long seekStartPositionMs, long seekEndPositionMs) {
    }

    default void onSeekComplete(long currentPositionMs) {
    }

    /**
     * Gives the request's start time and its duration, both in ms, with the requested URI.
     */
    default void onNetworkRequestCompleted(Uri uri, long requestStartTimeMs, long requestDurationMs) {
    }

    default void onStall() {
    }

    /**
     * startTimeUnixMs is a wall-clock time, while positionOnTimeout is a playback position. The
     * two are not on the same scale.
     */
    default void onStallTimedOut(long positionOnTimeout, long startTimeUnixMs, long stallDurationMs) {
    }

    class Base implements QoSEventListener {
        /**
         * Insertion-ordered and free of duplicates. Iteration sees the set as it was when the loop
         * began.
         */
        private final CopyOnWriteArraySet<QoSEventListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(QoSEventListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(QoSEventListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onBufferStart() {
            // A listener registered between onBufferStart and onBufferComplete gets only the
            // completion, because Base keeps no record of a buffer in progress.
            for (QoSEventListener listener : listeners) {
                listener.onBufferStart();
            }
        }

        @Override
        public void onBufferComplete() {
            for (QoSEventListener listener : listeners) {
                listener.onBufferComplete();
            }
        }

        @Override
        public void onSeekStart(long seekStartPositionMs, long seekEndPositionMs) {
            for (QoSEventListener listener : listeners) {
                listener.onSeekStart(seekStartPositionMs, seekEndPositionMs);
            }
        }

        @Override
        public void onSeekComplete(long currentPositionMs) {
            for (QoSEventListener listener : listeners) {
                listener.onSeekComplete(currentPositionMs);
            }
        }

        @Override
        public void onNetworkRequestCompleted(Uri uri, long requestStartTimeMs, long requestDurationMs) {
            for (QoSEventListener listener : listeners) {
                listener.onNetworkRequestCompleted(uri, requestStartTimeMs, requestDurationMs);
            }
        }

        @Override
        public void onStall() {
            for (QoSEventListener listener : listeners) {
                listener.onStall();
            }
        }

        @Override
        public void onStallTimedOut(long positionOnTimeout, long startTimeUnixMs, long stallDurationMs) {
            // An exception from one listener stops this loop, and the remaining listeners miss the
            // timeout.
            for (QoSEventListener listener : listeners) {
                listener.onStallTimedOut(positionOnTimeout, startTimeUnixMs, stallDurationMs);
            }
        }
    }
}
