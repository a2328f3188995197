package com.dratemex.mobile.client.android.player.listeners;

import java.util.Set;

/**
 * Told the audio languages of the content once it has more than one audio track.
 */
public interface MultiAudioLanguageListener {

    default void onMultiAudioLanguageAvailable(Set<String> languages, String currentLanguage) {
    }
}
