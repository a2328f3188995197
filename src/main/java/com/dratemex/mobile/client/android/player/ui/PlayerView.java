package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

/**
 * The view a player plays in. Binding a player binds every {@link IPlayerControl} inside the view
 * to it, at any depth.
 */
public class PlayerView extends FrameLayout {
    @Nullable
    private VDMSPlayer player;
    /**
     * How the player's state is cached across views (PlayerStateCache): 0 none, 1 one cache for
     * the app (singleton), 2 one cache per activity.
     */
    private int cachePolicy;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public VDMSPlayer getPlayer() {
        return player;
    }

    public int getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Binds {@code player}, or unbinds with null, and hands it to the view's controls.
     */
    public void bind(@Nullable VDMSPlayer player) {
        this.player = player;
        bindControls(this, player);
    }

    private static void bindControls(ViewGroup group, @Nullable VDMSPlayer player) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof IPlayerControl) {
                ((IPlayerControl) child).bind(player);
            }
            if (child instanceof ViewGroup) {
                bindControls((ViewGroup) child, player);
            }
        }
    }
}
