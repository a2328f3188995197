package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.player.MediaTrack;
import java.util.List;
import java.util.Map;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The video tracks of the media, by track group.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface VideoTrackListener {

    default void onGroupVideoTracksFound(Map<Integer, List<MediaTrack>> videoTracksPerGroup) {
    }

    class Base implements VideoTrackListener {
        private final CopyOnWriteArraySet<VideoTrackListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(VideoTrackListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(VideoTrackListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onGroupVideoTracksFound(Map<Integer, List<MediaTrack>> videoTracksPerGroup) {
            for (VideoTrackListener listener : listeners) {
                listener.onGroupVideoTracksFound(videoTracksPerGroup);
            }
        }
    }
}
