package com.dratemex.mobile.client.android.player;

/**
 * Selects the tracks that the user picks: a track of the media, or the preferred audio language.
 */
public interface MediaTrackUpdater {

    void updateWithMediaTrack(MediaTrack mediaTrack);

    void updatePreferredAudioLanguage(String language);
}
