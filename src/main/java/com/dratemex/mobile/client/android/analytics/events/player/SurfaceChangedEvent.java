/*
 * Captures a new video surface: an optional holding view plus two width-height pairs in pixels,
 * one for the display and one for the surface; type() yields SURFACE_CHANGED.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Sent when the player gets a new video surface: the view that holds it, the display size and the
 * surface size in pixels.
 */
public class SurfaceChangedEvent extends TelemetryEvent {
    /**
     * Nullable, so getView may return null and readers must handle an event with no view.
     */
    @Nullable
    private final View view;
    /**
     * Display and surface sizes are separate pairs and need not match; for example, a 1080 by 1920
     * display may hold a 1080 by 608 surface.
     */
    private final int displayWidthPixels;
    private final int displayHeightPixels;
    private final int surfaceWidthPixels;
    private final int surfaceHeightPixels;

    public SurfaceChangedEvent(@Nullable View view, int displayWidthPixels, int displayHeightPixels,
                               int surfaceWidthPixels, int surfaceHeightPixels) {
        this.view = view;
        this.displayWidthPixels = displayWidthPixels;
        this.displayHeightPixels = displayHeightPixels;
        this.surfaceWidthPixels = surfaceWidthPixels;
        this.surfaceHeightPixels = surfaceHeightPixels;
    }

    @Nullable
    public View getView() {
        return view;
    }

    public int getDisplayWidthPixels() {
        return displayWidthPixels;
    }

    public int getDisplayHeightPixels() {
        return displayHeightPixels;
    }

    public int getSurfaceWidthPixels() {
        return surfaceWidthPixels;
    }

    public int getSurfaceHeightPixels() {
        return surfaceHeightPixels;
    }

    @Override
    public String type() {
        return TelemetryEventType.SURFACE_CHANGED.toString();
    }

    /**
     * Empty, so a collector receives nothing for this event.
     */
    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
