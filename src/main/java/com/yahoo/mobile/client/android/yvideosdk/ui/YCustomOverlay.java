package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that the app shows over the video in one of the player's states.
 */
public interface YCustomOverlay {

    /** The overlay's view; null until it is inflated. */
    View getView();

    void inflate(LayoutInflater inflater, ViewGroup parent);

    /** The video finished loading (true) or failed to (false). */
    void onLoadComplete(boolean success);

    void onLoadStarted();

    /** The overlay is taken off the video. */
    void onReset();
}
