/*
 * Holds one track's place in the renderer, group and track structure, together with its id,
 * language, bitrate, frame size and selection flag, all fixed at construction. Only the indexes,
 * id, language and selection flag have getters; bitrate and size appear only in toString.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.Nullable;

/**
 * One track of the media as the player offers it for selection: where it sits (renderer, group,
 * index; index -1 is the automatic choice of a group) and whether it is selected.
 */
public class MediaTrack {
    private final int trackIndex;
    private final int groupIndex;
    private final int rendererIndex;
    @Nullable private final String id;
    /**
     * Null when the track has no language; MultiAudioTrackToLanguageAdapter leaves such tracks out
     * of the language set.
     */
    @Nullable private final String language;
    private final int bitrate;
    private final int width;
    private final int height;
    /**
     * The language adapter takes the language of the first track with this flag set as the current
     * audio language, even when that language is null.
     */
    private final boolean selected;

    public MediaTrack(int trackIndex, int groupIndex, int rendererIndex, @Nullable String id, @Nullable String language,
                      int bitrate, int width, int height, boolean selected) {
        this.trackIndex = trackIndex;
        this.groupIndex = groupIndex;
        this.rendererIndex = rendererIndex;
        this.id = id;
        this.language = language;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.selected = selected;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    @Nullable
    public String getid() {
        // The getter keeps its lowercase name getid, so callers must use that spelling.
        return id;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Gives text such as "MediaTrack{id=a1, language=en, bitrate=128000, 0x0, renderer=1,
        // group=0, track=-1, selected=true}" for logs.
        return "MediaTrack{id=" + id + ", language=" + language + ", bitrate=" + bitrate + ", " + width + "x" + height
                + ", renderer=" + rendererIndex + ", group=" + groupIndex + ", track=" + trackIndex
                + ", selected=" + selected + "}";
    }
}
