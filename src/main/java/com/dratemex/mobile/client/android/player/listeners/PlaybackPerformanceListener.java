/*
 * Defines performance callbacks for bitrate samples and changes, adaptive track selection,
 * timeline changes and Atlas markers, each with an empty default. Base keeps registered listeners
 * in a CopyOnWriteArraySet, in insertion order and without duplicates. It forwards each call
 * unchanged on the calling thread. Dispatch iterates a snapshot, so listeners may register or
 * unregister during a callback without disturbing it.
 */
package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.android.exoplayer2.abr.AbrAnalytics;
import com.yahoo.android.exoplayer2.Timeline;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The performance of playback: bitrate samples and changes, adaptive track selections, timeline changes and Atlas markers.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface PlaybackPerformanceListener {

    /**
     * Base neither derives bitRateBps from bytes and durationMs nor checks it against them. All
     * four values pass through as given.
     */
    default void onBitRateSample(long currentPositionMs, long bitRateBps, int durationMs, long bytes) {
    }

    default void onBitRateChanged(long currentPositionMs, long bitRateChangedBps) {
    }

    default void onSelectedTrackUpdated(AbrAnalytics abrAnalytics) {
    }

    /**
     * The manifest arrives as a plain Object, so an implementer must check its type before
     * casting.
     */
    default void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    /**
     * Markers come as one String and are forwarded without parsing.
     */
    default void onAtlasMarkers(String markers) {
    }

    class Base implements PlaybackPerformanceListener {
        /**
         * Writes copy the backing array while reads use a snapshot, which suits these frequent
         * calls.
         */
        private final CopyOnWriteArraySet<PlaybackPerformanceListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(PlaybackPerformanceListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(PlaybackPerformanceListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onBitRateSample(long currentPositionMs, long bitRateBps, int durationMs, long bytes) {
            // Listeners are called one after another on the firing thread, so a slow listener
            // delays the later ones.
            for (PlaybackPerformanceListener listener : listeners) {
                listener.onBitRateSample(currentPositionMs, bitRateBps, durationMs, bytes);
            }
        }

        @Override
        public void onBitRateChanged(long currentPositionMs, long bitRateChangedBps) {
            for (PlaybackPerformanceListener listener : listeners) {
                listener.onBitRateChanged(currentPositionMs, bitRateChangedBps);
            }
        }

        @Override
        public void onSelectedTrackUpdated(AbrAnalytics abrAnalytics) {
            for (PlaybackPerformanceListener listener : listeners) {
                listener.onSelectedTrackUpdated(abrAnalytics);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            for (PlaybackPerformanceListener listener : listeners) {
                listener.onTimelineChanged(timeline, manifest);
            }
        }

        @Override
        public void onAtlasMarkers(String markers) {
            for (PlaybackPerformanceListener listener : listeners) {
                listener.onAtlasMarkers(markers);
            }
        }
    }
}
