package com.yahoo.android.exoplayer2.video;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onRenderedFirstFrame() {
    }

    /** The fork's addition: a frame after the first was rendered. */
    default void onRenderedFrame() {
    }
}
