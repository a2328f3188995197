/*
 * Carries a video request into the player as a fixed value: the app sets what it needs on a
 * Builder through chained setters, build() copies every field into a new instance, and the getters
 * read them back. Nothing is checked on the way, so the caller decides whether the video is given
 * by URL, by id or by both.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * What to play and how: the video (by URL or by its video API id), the experience it plays in,
 * whether it repeats or goes on to the next video, and how its image and video are scaled.
 */
public class InputOptions {

    /**
     * Both this and videoUUid stay null unless set on the builder; neither is required, so readers
     * must handle one or both being null.
     */
    @Nullable
    private final String videoUrl;
    @Nullable
    private final String videoUUid;
    private final String experienceName;
    private final boolean repeatMode;
    private final boolean continuousPlayEnabled;
    private final ImageView.ScaleType imageScaleType;
    private final ImageView.ScaleType videoScaleType;
    /**
     * Integer scale settings kept next to the ImageView.ScaleType ones; nothing here converts
     * between the two, so each keeps whatever was set, 0 by default.
     */
    private final int rawImageScaleType;
    private final int rawVideoScaleType;

    /**
     * Takes a snapshot of the builder, so each build() yields a separate instance that later
     * builder calls don't touch.
     */
    private InputOptions(Builder builder) {
        this.videoUrl = builder.videoUrl;
        this.videoUUid = builder.videoUUid;
        this.experienceName = builder.experienceName;
        this.repeatMode = builder.repeatMode;
        this.continuousPlayEnabled = builder.continuousPlayEnabled;
        this.imageScaleType = builder.imageScaleType;
        this.videoScaleType = builder.videoScaleType;
        this.rawImageScaleType = builder.rawImageScaleType;
        this.rawVideoScaleType = builder.rawVideoScaleType;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getVideoUrl() {
        return videoUrl;
    }

    @Nullable
    public String getVideoUUid() {
        return videoUUid;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public boolean isRepeatMode() {
        return repeatMode;
    }

    /**
     * Unset fields keep Java defaults (null, false, 0), except the two ScaleType fields, which
     * start at FIT_CENTER.
     */
    public static final class Builder {
        private String videoUrl;
        private String videoUUid;
        private String experienceName;
        private boolean repeatMode;
        private boolean continuousPlayEnabled;
        private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;
        private ImageView.ScaleType videoScaleType = ImageView.ScaleType.FIT_CENTER;
        private int rawImageScaleType;
        private int rawVideoScaleType;

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder videoUUid(String videoUUid) {
            this.videoUUid = videoUUid;
            return this;
        }

        public Builder experienceName(String experienceName) {
            this.experienceName = experienceName;
            return this;
        }

        public Builder repeatMode(boolean repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        public Builder continuousPlayEnabled(boolean continuousPlayEnabled) {
            this.continuousPlayEnabled = continuousPlayEnabled;
            return this;
        }

        public Builder imageScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        public Builder videoScaleType(ImageView.ScaleType videoScaleType) {
            this.videoScaleType = videoScaleType;
            return this;
        }

        public Builder rawImageScaleType(int rawImageScaleType) {
            this.rawImageScaleType = rawImageScaleType;
            return this;
        }

        public Builder rawVideoScaleType(int rawVideoScaleType) {
            this.rawVideoScaleType = rawVideoScaleType;
            return this;
        }

        /**
         * Builds without validation: an empty builder gives an instance with no URL, no id and no
         * experience name.
         */
        public InputOptions build() {
            return new InputOptions(this);
        }
    }
}
