/*
 * Carries the cue events of the playing item through default no-op methods, so implementers
 * override only what they need. Base fans each call out to every registered listener, held in a
 * CopyOnWriteArraySet. A listener added twice is kept once, and registering or unregistering
 * during a dispatch leaves the loop in progress unchanged. After destroy empties the set, events
 * reach nobody until listeners are registered again.
 */
package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The cues of the playing item: received with its metadata, entered, exited, or skipped by a seek.
 * Every callback has an empty default; {@link Base} hands each one on to the listeners registered with it.
 */
public interface CueListener {

    default void onCueReceived(List<Cue> cues) {
    }

    default void onCueEnter(List<Cue> cues, long currentPositionMs) {
    }

    default void onCueExit(List<Cue> cues) {
    }

    /**
     * Gives the range of the seek that jumped past these cues, from position to target position.
     */
    default void onCueSkipped(List<Cue> cues, long fromPositionMs, long toPositionMs) {
    }

    class Base implements CueListener {
        /**
         * Iteration works on a snapshot and each change copies the array. That suits rare
         * registration and frequent dispatch.
         */
        private final CopyOnWriteArraySet<CueListener> listeners = new CopyOnWriteArraySet<>();

        public void registerListener(CueListener listener) {
            listeners.add(listener);
        }

        public void unregisterListener(CueListener listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }

        @Override
        public void onCueReceived(List<Cue> cues) {
            // If a listener throws, the exception leaves this loop and listeners later in the set
            // miss the event.
            for (CueListener listener : listeners) {
                listener.onCueReceived(cues);
            }
        }

        @Override
        public void onCueEnter(List<Cue> cues, long currentPositionMs) {
            for (CueListener listener : listeners) {
                listener.onCueEnter(cues, currentPositionMs);
            }
        }

        @Override
        public void onCueExit(List<Cue> cues) {
            for (CueListener listener : listeners) {
                listener.onCueExit(cues);
            }
        }

        @Override
        public void onCueSkipped(List<Cue> cues, long fromPositionMs, long toPositionMs) {
            for (CueListener listener : listeners) {
                listener.onCueSkipped(cues, fromPositionMs, toPositionMs);
            }
        }
    }
}
