package com.dratemex.mobile.client.android.player.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A playback surface shown by a view of its own, which fills the frame it is added to.
 */
public abstract class ViewPlaybackSurface extends PlaybackSurface {

    public abstract View getView();

    @Override
    public int getSurfaceWidth() {
        return getView().getWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return getView().getHeight();
    }

    @Override
    public void addToFrame(FrameLayout frame) {
        View view = getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
