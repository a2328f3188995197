/*
 * An abstract FrameLayout that a video component subclasses and creates through its Factory. The
 * player it shows can be set, read back or cleared with null, and its controller can be switched
 * on or off.
 */
package com.yahoo.mobile.client.android.monocle.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The view that shows a video component's player.
 */
public abstract class MNCPlayerView extends FrameLayout {

    public MNCPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public abstract IMNCPlayer getPlayer();

    public abstract void setPlayer(@Nullable IMNCPlayer player);

    public abstract void setEnableController(boolean isEnabled);

    public interface Factory {
        /**
         * Receives the container and returns the view, leaving whether to attach it to the
         * factory.
         */
        MNCPlayerView inflate(ViewGroup container);
    }
}
