/*
 * Holds three on/off choices for the player's controls, fixed once built: Builder gathers them
 * with chained setters, and build() copies them into an instance that cannot be changed. Any
 * choice left unset keeps the Builder's default.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Which controls the player shows over the video: the mute icon, the time remaining and the live
 * badge.
 */
public class YVideoPlayerControlOptions {

    private final boolean muteIconVisible;
    private final boolean timeRemainingVisible;
    private final boolean liveBadge;

    /**
     * Copies the builder's values, so changing or reusing the builder later leaves this instance
     * as it was.
     */
    private YVideoPlayerControlOptions(Builder builder) {
        this.muteIconVisible = builder.muteIconVisible;
        this.timeRemainingVisible = builder.timeRemainingVisible;
        this.liveBadge = builder.liveBadge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Defaults: the mute icon is hidden (false), and the time remaining and the live badge are
         * shown (true).
         */
        private boolean muteIconVisible;
        private boolean timeRemainingVisible = true;
        private boolean liveBadge = true;

        public Builder withMuteIconVisible(boolean visible) {
            this.muteIconVisible = visible;
            return this;
        }

        public Builder withTimeRemainingVisible(boolean visible) {
            this.timeRemainingVisible = visible;
            return this;
        }

        public Builder withLiveBadge(boolean liveBadge) {
            this.liveBadge = liveBadge;
            return this;
        }

        public YVideoPlayerControlOptions build() {
            return new YVideoPlayerControlOptions(this);
        }
    }
}
