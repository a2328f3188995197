package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener;

import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Turns the player's audio tracks into audio languages, and its multi-audio-track callback into the
 * languages for language listeners. It listens to the player only while it has listeners of its own.
 */
class MultiAudioTrackToLanguageAdapter implements MultiAudioTrackListener {

    private final VDMSPlayer player;
    private final CopyOnWriteArraySet<MultiAudioLanguageListener> listeners = new CopyOnWriteArraySet<>();

    MultiAudioTrackToLanguageAdapter(VDMSPlayer player) {
        this.player = player;
    }

    void addListener(MultiAudioLanguageListener listener) {
        if (listeners.add(listener) && listeners.size() == 1) {
            player.addMultiAudioTrackListener(this);
        }
    }

    void removeListener(MultiAudioLanguageListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            player.removeMultiAudioTrackListener(this);
        }
    }

    void destroy() {
        if (!listeners.isEmpty()) {
            player.removeMultiAudioTrackListener(this);
        }
        listeners.clear();
    }

    /** The languages of the audio tracks, in track order. */
    Set<String> getAudioLanguages() {
        Set<String> languages = new LinkedHashSet<>();
        List<MediaTrack> tracks = player.getAudioTracks();
        if (tracks != null) {
            for (MediaTrack track : tracks) {
                if (track.getLanguage() != null) {
                    languages.add(track.getLanguage());
                }
            }
        }
        return languages;
    }

    /** The language of the selected audio track, or null. */
    @Nullable
    String getCurrentAudioLanguage() {
        List<MediaTrack> tracks = player.getAudioTracks();
        if (tracks != null) {
            for (MediaTrack track : tracks) {
                if (track.isSelected()) {
                    return track.getLanguage();
                }
            }
        }
        return null;
    }

    @Override
    public void onMultiAudioTrackAvailable() {
        for (MultiAudioLanguageListener listener : listeners) {
            listener.onMultiAudioLanguageAvailable(getAudioLanguages(), getCurrentAudioLanguage());
        }
    }
}
