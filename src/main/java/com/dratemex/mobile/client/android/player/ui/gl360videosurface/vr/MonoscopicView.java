/*
 * A GLSurfaceView that draws through one Renderer built from the given Callbacks, installing it on
 * the first window attach and routing touches to it through a Listener while attached; detaching
 * drops touch handling and releases the renderer.
 */
package com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.manage.Renderer;
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.manage.Rotation;
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.vr.touch.Listener;

public final class MonoscopicView extends GLSurfaceView {
    Renderer renderer;
    private boolean rendererSet;

    public MonoscopicView(Context context, Callbacks callbacks) {
        super(context);
        setPreserveEGLContextOnPause(true);
        renderer = new Renderer(callbacks);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // GLSurfaceView accepts setRenderer only once and needs the GL ES version set before it,
        // so the flag stops a reattach from installing again; a later attach keeps using the same
        // Renderer object.
        if (!rendererSet) {
            setEGLContextClientVersion(2);

            setRenderer(renderer);
            rendererSet = true;
        }
        // setRenderMode is allowed only after setRenderer, which is why it follows the block.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        setOnTouchListener(new Listener(renderer));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        renderer.release();
    }

    public interface Callbacks {
        void onRotation(Rotation rotation);

        void onRelease();
    }
}
