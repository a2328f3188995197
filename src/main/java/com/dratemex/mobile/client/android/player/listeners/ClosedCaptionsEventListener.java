package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.yahoo.android.exoplayer2.text.Cue;
import java.util.List;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The closed captions of a player: whether it has any, the caption tracks found and the cues to show.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface ClosedCaptionsEventListener {

    default void onClosedCaptionsAvailable(boolean available) {
    }

    default void onCaptionTracksDetection(List<MediaTrack> captionTracks) {
    }

    default void onCaptions(List<Cue> cues) {
    }

    class Base implements ClosedCaptionsEventListener {
        private final CopyOnWriteArraySet<ClosedCaptionsEventListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(ClosedCaptionsEventListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(ClosedCaptionsEventListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onClosedCaptionsAvailable(boolean available) {
            for (ClosedCaptionsEventListener listener : listeners) {
                listener.onClosedCaptionsAvailable(available);
            }
        }

        @Override
        public void onCaptionTracksDetection(List<MediaTrack> captionTracks) {
            for (ClosedCaptionsEventListener listener : listeners) {
                listener.onCaptionTracksDetection(captionTracks);
            }
        }

        @Override
        public void onCaptions(List<Cue> cues) {
            for (ClosedCaptionsEventListener listener : listeners) {
                listener.onCaptions(cues);
            }
        }
    }
}
