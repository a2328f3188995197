/*
 * Wraps a SurfaceView as a playback surface. The view holder's create, change and destroy
 * callbacks are relayed to the base class's surface hooks.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A playback surface backed by a SurfaceView: its surface is handed to the listeners as it is
 * created, changed and destroyed.
 */
public class SurfaceViewPlaybackSurface extends ViewPlaybackSurface implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;

    public SurfaceViewPlaybackSurface(Context context) {
        surfaceView = new SurfaceView(context);
        // Registering this object as the holder's callback is what makes the three methods below
        // run.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // A SurfaceView has one surface, which is passed as a one-element array.
        onSurfacesCreated(new Surface[] {holder.getSurface()});
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // The new format and size are not passed on; any change only triggers the update hook.
        onSurfacesUpdated();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // The current surfaces are read before the will-be-destroyed hook runs, and that same
        // array goes to onSurfacesDestroyed.
        Surface[] surfaces = getSurfaces();
        onSurfacesWillBeDestroyed();
        onSurfacesDestroyed(surfaces);
    }
}
