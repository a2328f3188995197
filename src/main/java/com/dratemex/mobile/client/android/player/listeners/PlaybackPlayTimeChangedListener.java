package com.dratemex.mobile.client.android.player.listeners;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The play time of a player, on each tick of its playback clock.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface PlaybackPlayTimeChangedListener {

    default void onPlayTimeChanged(long currentPlayTimeMs, long maxPlayTimeMs) {
    }

    class Base implements PlaybackPlayTimeChangedListener {
        private final CopyOnWriteArraySet<PlaybackPlayTimeChangedListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(PlaybackPlayTimeChangedListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(PlaybackPlayTimeChangedListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onPlayTimeChanged(long currentPlayTimeMs, long maxPlayTimeMs) {
            for (PlaybackPlayTimeChangedListener listener : listeners) {
                listener.onPlayTimeChanged(currentPlayTimeMs, maxPlayTimeMs);
            }
        }
    }
}
