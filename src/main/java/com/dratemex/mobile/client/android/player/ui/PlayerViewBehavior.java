package com.dratemex.mobile.client.android.player.ui;

import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.lang.ref.WeakReference;

/**
 * What a {@link PlayerView} does on its own with the player bound to it: the view hands it each
 * bind and its attach and detach; the host hands it its fragment and the fragment's pause and
 * resume.
 */
public class PlayerViewBehavior {

    protected final PlayerView playerView;
    private final PlaybackUseCase currentPlaybackUseCase = new PlaybackUseCase();

    public PlayerViewBehavior(PlayerView playerView, @Nullable AttributeSet attrs,
                              @Nullable WeakReference<Fragment> fragmentRef) {
        this.playerView = playerView;
    }

    @CallSuper
    public void bind(@Nullable VDMSPlayer player) {
    }

    public void fragmentPaused() {
    }

    public void fragmentResumed() {
    }

    public void setFragmentRef(@Nullable WeakReference<Fragment> fragmentRef) {
    }

    @CallSuper
    public void onAttachedToWindow() {
    }

    @CallSuper
    public void onDetachedFromWindow() {
    }

    public PlaybackUseCase getCurrentPlaybackUseCase() {
        return currentPlaybackUseCase;
    }
}
