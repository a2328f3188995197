/*
 * Immutable value holding a player snapshot: position, duration, window index, paused flag, an id,
 * and an optional telemetry decorator and media item list. The nested Builder keeps values in
 * boxed fields so build can tell an unset value from zero or false. It reports every missing
 * required property at once and passes the values to the concrete AutoValue_VDMSPlayerState
 * subclass. equals, hashCode and toString cover all seven properties, and two nullable properties
 * count as equal when both are null.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;
import java.util.Objects;

abstract class $AutoValue_VDMSPlayerState extends VDMSPlayerState {
    private final long duration;
    private final String id;
    private final List<MediaItem> mediaItems;
    private final boolean paused;
    private final long position;
    private final TelemetryEventDecorator telemetryEventDecorator;
    private final int windowIndex;

    /**
     * Boxed fields start null. position, duration, windowIndex, paused and id are required, while
     * telemetryEventDecorator and mediaItems may stay null. Setters return the builder for
     * chaining.
     */
    static final class Builder extends VDMSPlayerState.Builder {
        private Long duration;
        private String id;
        private List<MediaItem> mediaItems;
        private Boolean paused;
        private Long position;
        private TelemetryEventDecorator telemetryEventDecorator;
        private Integer windowIndex;

        Builder() {
        }

        @Override
        public VDMSPlayerState build() {
            // Each unset name is appended with a leading space, so leaving out duration and id
            // throws with "Missing required properties: duration id".
            String missing = "";
            if (this.position == null) {
                missing = "" + " position";
            }
            if (this.duration == null) {
                missing = missing + " duration";
            }
            if (this.windowIndex == null) {
                missing = missing + " windowIndex";
            }
            if (this.paused == null) {
                missing = missing + " paused";
            }
            if (this.id == null) {
                missing = missing + " id";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing cannot fail here because every required field was checked above. Argument
            // order is position, duration, windowIndex, paused, decorator, id, mediaItems.
            return new AutoValue_VDMSPlayerState(this.position.longValue(), this.duration.longValue(), this.windowIndex.intValue(), this.paused.booleanValue(), this.telemetryEventDecorator, this.id, this.mediaItems);
        }

        @Override
        public VDMSPlayerState.Builder duration(long duration) {
            this.duration = Long.valueOf(duration);
            return this;
        }

        @Override
        public VDMSPlayerState.Builder id(String id) {
            // A null id is rejected at the setter, so the failure surfaces where the caller passed
            // it rather than in build.
            Objects.requireNonNull(id, "Null id");
            this.id = id;
            return this;
        }

        @Override
        public VDMSPlayerState.Builder mediaItems(List<MediaItem> mediaItems) {
            this.mediaItems = mediaItems;
            return this;
        }

        @Override
        public VDMSPlayerState.Builder paused(boolean paused) {
            this.paused = Boolean.valueOf(paused);
            return this;
        }

        @Override
        public VDMSPlayerState.Builder position(long position) {
            this.position = Long.valueOf(position);
            return this;
        }

        @Override
        public VDMSPlayerState.Builder telemetryEventDecorator(TelemetryEventDecorator telemetryEventDecorator) {
            this.telemetryEventDecorator = telemetryEventDecorator;
            return this;
        }

        @Override
        public VDMSPlayerState.Builder windowIndex(int windowIndex) {
            this.windowIndex = Integer.valueOf(windowIndex);
            return this;
        }
    }

    /**
     * id is checked again here because the parcel reader in the subclass calls this constructor
     * directly, without the builder.
     */
    $AutoValue_VDMSPlayerState(long position, long duration, int windowIndex, boolean paused, @Nullable TelemetryEventDecorator telemetryEventDecorator, String id, @Nullable List<MediaItem> mediaItems) {
        this.position = position;
        this.duration = duration;
        this.windowIndex = windowIndex;
        this.paused = paused;
        this.telemetryEventDecorator = telemetryEventDecorator;
        Objects.requireNonNull(id, "Null id");
        this.id = id;
        this.mediaItems = mediaItems;
    }

    @Override
    public boolean equals(Object o) {
        TelemetryEventDecorator telemetryEventDecorator;
        List<MediaItem> list;
        if (o == this) {
            return true;
        }
        // Compares through the getters of any VDMSPlayerState, so a different subclass holding the
        // same values is equal.
        if (o instanceof VDMSPlayerState) {
            VDMSPlayerState that = (VDMSPlayerState) o;
            if (this.position == that.getPosition() && this.duration == that.getDuration() && this.windowIndex == that.getWindowIndex() && this.paused == that.isPaused() && ((telemetryEventDecorator = this.telemetryEventDecorator) == null ? that.getTelemetryEventDecorator() == null : telemetryEventDecorator.equals(that.getTelemetryEventDecorator())) && this.id.equals(that.getId()) && ((list = this.mediaItems) == null ? that.getMediaItems() == null : list.equals(that.getMediaItems()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    @Nullable
    public List<MediaItem> getMediaItems() {
        return this.mediaItems;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    @Nullable
    public TelemetryEventDecorator getTelemetryEventDecorator() {
        return this.telemetryEventDecorator;
    }

    @Override
    public int getWindowIndex() {
        return this.windowIndex;
    }

    @Override
    public int hashCode() {
        long position = this.position;
        long duration = this.duration;
        // Each field is XOR-ed in and multiplied by 1000003. Longs fold to an int by XOR of their
        // high and low halves, and booleans map to 1231 or 1237, matching Long and Boolean
        // hashCode. The hash uses exactly the fields equals compares, so equal states hash alike.
        int hash = ((((((((((((((((int) ((position >>> 32) ^ position)) ^ 1000003) * 1000003) ^ ((int) ((duration >>> 32) ^ duration))) * 1000003) ^ this.windowIndex) * 1000003) ^ (this.paused ? 1231 : 1237)) * 1000003) ^ (this.telemetryEventDecorator == null ? 0 : this.telemetryEventDecorator.hashCode())) * 1000003) ^ this.id.hashCode()) * 1000003)));
        List<MediaItem> list = this.mediaItems;
        return hash ^ (list != null ? list.hashCode() : 0);
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public String toString() {
        return "VDMSPlayerState{position=" + this.position + ", duration=" + this.duration + ", windowIndex=" + this.windowIndex + ", paused=" + this.paused + ", telemetryEventDecorator=" + this.telemetryEventDecorator + ", id=" + this.id + ", mediaItems=" + this.mediaItems + "}";
    }
}
