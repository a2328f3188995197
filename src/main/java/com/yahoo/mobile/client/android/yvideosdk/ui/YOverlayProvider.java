package com.yahoo.mobile.client.android.yvideosdk.ui;

import androidx.annotation.Nullable;

/**
 * The app's overlays for the player's states; null leaves a state without one.
 */
public interface YOverlayProvider {

    @Nullable
    YCustomOverlay getCustomCompletedVideoOverlay();

    @Nullable
    YCustomOverlay getCustomErrorVideoOverlay();

    @Nullable
    YCustomOverlay getCustomPausedVideoOverlay();

    @Nullable
    YCustomOverlay getCustomPreVideoOverlay();
}
