/*
 * A MediaItemMediaSource that also builds a MediaItemAdManager for its item and player. The
 * manager is a player listener only between prepareSource and releaseSource. It is attached before
 * the inherited prepare runs and detached before the inherited release runs. When no player is
 * given, the manager is still built but never attached.
 */
package com.dratemex.mobile.client.android.player.extensions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VideoAdsTelemetry;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

/**
 * The media source of a media item with its ads: while prepared, a {@link MediaItemAdManager}
 * listens to the player and keeps the state of the item's break items.
 */
public class AdMediaItemMediaSource extends MediaItemMediaSource {

    @Nullable
    private final ExoPlayer exoPlayer;
    private final MediaItemAdManager adManager;

    public AdMediaItemMediaSource(MediaSourceProvider mediaSourceProvider,
                                  MediaItem mediaItem,
                                  @NonNull SourceInfoRefreshListener listener,
                                  @Nullable ExoPlayer exoPlayer,
                                  VideoAdsTelemetry telemetry) {
        super(mediaSourceProvider, mediaItem, listener, telemetry);
        this.exoPlayer = exoPlayer;
        this.adManager = new MediaItemAdManager(mediaItem, this, exoPlayer);
    }

    @Override
    public synchronized void prepareSource(SourceInfoRefreshListener listener, TransferListener mediaTransferListener) {
        // A null player is allowed, and the item then prepares with no ad tracking through the
        // player.
        if (exoPlayer != null) {
            exoPlayer.addListener(adManager);
        }
        super.prepareSource(listener, mediaTransferListener);
    }

    @Override
    public synchronized void releaseSource(SourceInfoRefreshListener listener) {
        if (exoPlayer != null) {
            exoPlayer.removeListener(adManager);
        }
        super.releaseSource(listener);
    }
}
