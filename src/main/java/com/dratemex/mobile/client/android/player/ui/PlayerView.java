package com.dratemex.mobile.client.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.extensions.AudioAttrs;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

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
    /** What the players bound to this view play as (usage and content type). */
    private AudioAttrs audioAttributes = AudioAttrs.getDefault();
    @Nullable
    private PlayerViewBehavior playerViewBehavior;
    /** Registered on every player this view binds, and taken off it on the next bind. */
    private final List<PlayerViewEventListener> playerViewEventListeners = new ArrayList<>();
    /** The player stats debug overlay's switch and texts (the overlay itself is not in the build). */
    private boolean opssEnabled;
    @Nullable
    private String opssPlayerConfigText;
    @Nullable
    private String opssContextConfigText;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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

    @Nullable
    public PlayerViewBehavior getPlayerViewBehavior() {
        return playerViewBehavior;
    }

    /** The behavior that is handed this view's binds, attaches and detaches from now on. */
    public void setPlayerViewBehavior(@Nullable PlayerViewBehavior playerViewBehavior) {
        this.playerViewBehavior = playerViewBehavior;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerViewBehavior != null) {
            playerViewBehavior.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerViewBehavior != null) {
            playerViewBehavior.onDetachedFromWindow();
        }
    }

    public AudioAttrs getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttrs audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** Whether the activity that shows this view is in picture-in-picture mode. */
    public boolean isCurrentlyInPip() {
        Activity activity = ActivityUtil.scanForActivity(getContext());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity.isInPictureInPictureMode();
    }

    /** Shows {@code mediaItem} in the view's preload controls before a player plays it. */
    public void preload(@Nullable MediaItem mediaItem) {
        preloadControls(this, mediaItem);
    }

    private static void preloadControls(ViewGroup group, @Nullable MediaItem mediaItem) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof IPreloadPlayerControl) {
                ((IPreloadPlayerControl) child).preload(mediaItem);
            }
            if (child instanceof ViewGroup) {
                preloadControls((ViewGroup) child, mediaItem);
            }
        }
    }

    /**
     * Binds {@code player}, or unbinds with null, and hands it to the view's controls.
     */
    public void bind(@Nullable VDMSPlayer player) {
        for (PlayerViewEventListener listener : playerViewEventListeners) {
            if (this.player != null) {
                this.player.removePlaybackEventListener(listener);
            }
            if (player != null) {
                player.addPlaybackEventListener(listener);
            }
        }
        this.player = player;
        bindControls(this, player);
        if (playerViewBehavior != null) {
            playerViewBehavior.bind(player);
        }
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

    /** Hands {@code listener} the playback events of every player bound to this view. */
    public void addPlayerViewEventListener(PlayerViewEventListener listener) {
        if (!playerViewEventListeners.contains(listener)) {
            playerViewEventListeners.add(listener);
            if (player != null) {
                player.addPlaybackEventListener(listener);
            }
        }
    }

    public void removePlayerViewEventListener(PlayerViewEventListener listener) {
        if (playerViewEventListeners.remove(listener) && player != null) {
            player.removePlaybackEventListener(listener);
        }
    }

    public void initializeOpss(boolean enabled) {
        opssEnabled = enabled;
    }

    public void setOPSSPlayerConfigText(@Nullable String text) {
        opssPlayerConfigText = text;
    }

    public void setOPSSContextConfigText(@Nullable String text) {
        opssContextConfigText = text;
    }
}
