/*
 * Builds a player view and an overlay frame in a container, starts playback of a URL or a video
 * id, and turns the player's events into a status and an overlay. The constructor records the
 * player against its container in a static weak map and releases the player loaded there before.
 * It sets the source last, after the listeners and the pre-video overlay are in place. Each
 * StatusListener callback swaps the overlay through showOverlay and then stores the status and
 * passes it to the video listener; play, pause and mute go straight to the player.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.SurfaceViewPlaybackSurface;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A video playing in a container: the player's view with the app's overlay for the current state
 * on top (before the video, paused, done, error). A container holds one player at a time; loading
 * another into it releases the one before. The control options are taken as given: this player
 * draws no controls of its own over the video.
 */
public class YVideoPlayer {

    public enum WindowState {
        WINDOWED,
        FULLSCREEN
    }

    /**
     * Passed to the video listener and kept for getPlaybackStatus; UNKNOWN until the player
     * reports its first event.
     */
    public static final int PLAYBACK_STATUS_UNKNOWN = 0;
    public static final int PLAYBACK_STATUS_PREPARING = 1;
    public static final int PLAYBACK_STATUS_PREPARED = 2;
    public static final int PLAYBACK_STATUS_PLAYING = 3;
    public static final int PLAYBACK_STATUS_PAUSED = 4;
    public static final int PLAYBACK_STATUS_ERROR = 5;
    public static final int PLAYBACK_STATUS_COMPLETED = 6;

    // The player is held weakly: it holds its container through its views, which would keep the
    // weak key alive for good. The container's player view keeps the player while it is shown.
    private static final Map<ViewGroup, WeakReference<YVideoPlayer>> PLAYERS_BY_CONTAINER = new WeakHashMap<>();

    private final VDMSPlayerImpl player;
    private final FrameLayout overlayFrame;
    @Nullable
    private final YOverlayProvider overlayProvider;
    private final boolean repeatMode;
    private int playbackStatus = PLAYBACK_STATUS_UNKNOWN;
    @Nullable
    private YVideoListener videoListener;
    @Nullable
    private YCustomOverlay currentOverlay;

    YVideoPlayer(ViewGroup container, InputOptions inputOptions, @Nullable YOverlayProvider overlayProvider,
                 YVideoPlayerControlOptions controlOptions) {
        // put hands back the entry for this container, so the new player is recorded before the
        // old one is released.
        WeakReference<YVideoPlayer> previous = PLAYERS_BY_CONTAINER.put(container, new WeakReference<>(this));
        // A player that was already collected leaves a cleared reference, and then there is
        // nothing to release.
        YVideoPlayer previousPlayer = previous == null ? null : previous.get();
        if (previousPlayer != null) {
            previousPlayer.player.release();
        }
        this.overlayProvider = overlayProvider;
        this.repeatMode = inputOptions.isRepeatMode();

        Context context = container.getContext();
        SurfaceViewPlaybackSurface surface = new SurfaceViewPlaybackSurface(context);
        PlayerView playerView = new PlayerView(context);
        playerView.addView(surface.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayFrame = new FrameLayout(context);
        // Clears the earlier player's views, and anything else, out of the container.
        container.removeAllViews();
        container.addView(playerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the player view, so overlays draw over the video.
        container.addView(overlayFrame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        player = new VDMSPlayerImpl(context, surface, null, PlayerConfig.DEFAULT, null, null,
                PlayerConfig.DEFAULT.getOkHttpClient());
        playerView.bind(player);
        player.addPlaybackEventListener(new StatusListener());
        // If a video listener is set, each play-time change reaches it as a position.
        player.addPlaybackPlayTimeChangedListener(new PlaybackPlayTimeChangedListener.Base() {
            @Override
            public void onPlayTimeChanged(long currentPlayTimeMs, long maxPlayTimeMs) {
                if (videoListener != null) {
                    videoListener.onPlaybackPositionChanged(YVideoPlayer.this, currentPlayTimeMs, null);
                }
            }
        });

        // The pre-video overlay is shown and told that loading started; onPrepared or a fatal
        // error later tells it how loading ended.
        showOverlay(overlayProvider == null ? null : overlayProvider.getCustomPreVideoOverlay());
        if (currentOverlay != null) {
            currentOverlay.onLoadStarted();
        }
        // Set last, so events that the source raises find the listeners and the overlay already in
        // place.
        player.setSource(toMediaItem(inputOptions));
    }

    /** The media item of the options: the URL's stream as it is, or the id for the video API to resolve. */
    private static SapiMediaItem toMediaItem(InputOptions inputOptions) {
        SapiMediaItem mediaItem = new SapiMediaItem();
        mediaItem.setExperienceName(inputOptions.getExperienceName());
        // A non-empty URL is used as it is; only without one does the video id go to the media
        // item.
        if (!TextUtils.isEmpty(inputOptions.getVideoUrl())) {
            mediaItem.setSource(new SapiSource(inputOptions.getVideoUrl(), null));
        } else {
            mediaItem.setMediaItemIdentifier(SapiMediaItemIdentifier.builder().id(inputOptions.getVideoUUid()).build());
        }
        return mediaItem;
    }

    public void setVideoListener(@Nullable YVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public int getPlaybackStatus() {
        return playbackStatus;
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void mute() {
        player.setAudioLevel(0f);
    }

    private void showOverlay(@Nullable YCustomOverlay overlay) {
        // Showing the same overlay again, null included, changes nothing and resets nothing.
        if (overlay == currentOverlay) {
            return;
        }
        if (currentOverlay != null) {
            // The outgoing overlay is reset before its view is removed.
            currentOverlay.onReset();
        }
        overlayFrame.removeAllViews();
        currentOverlay = overlay;
        if (overlay != null) {
            // An overlay inflates its view on first use and keeps it, so later showings reuse it.
            if (overlay.getView() == null) {
                overlay.inflate(LayoutInflater.from(overlayFrame.getContext()), overlayFrame);
            }
            View view = overlay.getView();
            // A view can have only one parent, so it is taken out of wherever it still is before
            // it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            overlayFrame.addView(view);
        }
    }

    private void setPlaybackStatus(int status, @Nullable String errorStatus) {
        // Stored before the listener is called, so getPlaybackStatus inside the callback gives the
        // new status.
        playbackStatus = status;
        if (videoListener != null) {
            videoListener.onPlaybackStatusChanged(this, status, errorStatus);
        }
    }

    private class StatusListener extends PlaybackEventListener.Base {

        @Override
        public void onPreparing() {
            setPlaybackStatus(PLAYBACK_STATUS_PREPARING, null);
        }

        @Override
        public void onPrepared() {
            // Tells the overlay shown at that moment that loading succeeded.
            if (currentOverlay != null) {
                currentOverlay.onLoadComplete(true);
            }
            setPlaybackStatus(PLAYBACK_STATUS_PREPARED, null);
        }

        @Override
        public void onPlaying() {
            // Playback hides every overlay.
            showOverlay(null);
            setPlaybackStatus(PLAYBACK_STATUS_PLAYING, null);
        }

        @Override
        public void onPaused() {
            // Pausing shows the paused overlay, or none when there is no provider.
            showOverlay(overlayProvider == null ? null : overlayProvider.getCustomPausedVideoOverlay());
            setPlaybackStatus(PLAYBACK_STATUS_PAUSED, null);
        }

        @Override
        public void onPlayComplete() {
            // In repeat mode the video restarts from 0 and the status and overlay stay as they
            // were, so COMPLETED is never reported.
            if (repeatMode) {
                player.seek(0);
                player.play();
                return;
            }
            showOverlay(overlayProvider == null ? null : overlayProvider.getCustomCompletedVideoOverlay());
            setPlaybackStatus(PLAYBACK_STATUS_COMPLETED, null);
        }

        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorMessage) {
            // The overlay shown at that moment hears that loading failed before the error overlay
            // replaces it; the error code goes to the listener as the error status.
            if (currentOverlay != null) {
                currentOverlay.onLoadComplete(false);
            }
            showOverlay(overlayProvider == null ? null : overlayProvider.getCustomErrorVideoOverlay());
            setPlaybackStatus(PLAYBACK_STATUS_ERROR, errorCode);
        }
    }
}
