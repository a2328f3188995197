package com.dratemex.mobile.client.android.player.listeners;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Told when the media has more than one audio track.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface MultiAudioTrackListener {

    default void onMultiAudioTrackAvailable() {
    }

    class Base implements MultiAudioTrackListener {
        private final CopyOnWriteArraySet<MultiAudioTrackListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(MultiAudioTrackListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(MultiAudioTrackListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onMultiAudioTrackAvailable() {
            for (MultiAudioTrackListener listener : listeners) {
                listener.onMultiAudioTrackAvailable();
            }
        }
    }
}
