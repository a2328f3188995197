package com.yahoo.mobile.client.android.yvideosdk.callback;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

import java.util.Map;

/**
 * Told what a {@link YVideoPlayer} does: its playback status (see the player's PLAYBACK_STATUS_*
 * values), its position, its window state and the video's metadata.
 */
public interface YVideoListener {

    void onPlaybackStatusChanged(YVideoPlayer player, int playbackStatus, @Nullable String errorStatus,
                                 @Nullable String... optionalData);

    void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState windowState);

    void onVideoMetadataAvailable(YVideoPlayer player, Map<String, Object> metadata);

    void onPlaybackPositionChanged(YVideoPlayer player, long currentPlaybackPosition, String errorStatus);

    void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState windowState);
}
