/*
 * Immutable, Parcelable playback state generated by AutoValue: an id, the media items, the window
 * index, the position, the paused flag, the duration and a telemetry decorator. builder() presets
 * the id, the decorator and an unset duration. create fills in the remaining fields for a fresh
 * start. getCurrentMediaItem falls back to the first item when the window index is out of range.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.android.exoplayer2.C;

import java.util.List;
import java.util.UUID;

@AutoValue
public abstract class VDMSPlayerState implements Parcelable {
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder id(String id);
        public abstract Builder mediaItems(List<MediaItem> mediaItem);
        public abstract Builder position(long position);
        public abstract Builder windowIndex(int windowIndex);
        public abstract Builder paused(boolean paused);
        public abstract Builder duration(long duration);
        public abstract Builder telemetryEventDecorator(TelemetryEventDecorator telemetryEventDecorator);
        public VDMSPlayerState create(List<MediaItem> mediaItems) {
            // Starts at the first window, position 0, not paused; the id, decorator and duration
            // come from the presets in builder().
            return mediaItems(mediaItems)
                .position(0)
                .windowIndex(0)
                .paused(false)
                .build();
        }
        public abstract VDMSPlayerState build();
    }

    public static Builder builder() {
        // Each call makes a new random UUID, so states built from separate builders get different
        // ids.
        return new $AutoValue_VDMSPlayerState.Builder()
                .id(UUID.randomUUID().toString())
                .telemetryEventDecorator(new TelemetryEventDecorator(null))
                .duration(C.TIME_UNSET);
    }

    public abstract String getId();

    @Nullable
    public abstract List<MediaItem> getMediaItems();
    public abstract boolean isPaused();
    public abstract long getPosition();
    public abstract int getWindowIndex();
    public abstract long getDuration();
    @Nullable
    public abstract TelemetryEventDecorator getTelemetryEventDecorator();

    @Nullable
    public MediaItem getCurrentMediaItem() {
        int currentMediaItemIndex = getWindowIndex();
        List<MediaItem> mediaItems = getMediaItems();
        if (mediaItems == null) {
            return null;
        }

        // With three items, index 5 or -1 returns the first item; with an empty list it returns
        // null.
        if (currentMediaItemIndex >= mediaItems.size() || currentMediaItemIndex < 0) {
            if (!mediaItems.isEmpty()) {
                return mediaItems.get(0);
            }
            return null;
        }

        return mediaItems.get(currentMediaItemIndex);
    }

}
