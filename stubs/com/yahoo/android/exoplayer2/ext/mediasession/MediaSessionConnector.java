// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.Player;
import com.yahoo.android.exoplayer2.Timeline;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Connects a media session to a player: the session's transport controls drive the player, and
 * the player's state and timeline are published on the session.
 */
public final class MediaSessionConnector {

    public interface PlaybackPreparer {
        void onPrepare();
    }

    public interface QueueNavigator {
        void onTimelineChanged(Player player);
    }

    public final MediaSessionCompat mediaSession;
    @Nullable private Player player;
    @Nullable private PlaybackPreparer playbackPreparer;
    @Nullable private QueueNavigator queueNavigator;
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            if (queueNavigator != null && player != null) {
                queueNavigator.onTimelineChanged(player);
            }
            publishPlaybackState();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            publishPlaybackState();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            publishPlaybackState();
        }
    };

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (player == null) {
                    return;
                }
                // ExoPlayer's connector also seeks to the current window's default position when
                // play is pressed in the ended state; this stub does not, so a player in
                // STATE_ENDED stays at its end.
                if (player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
                    playbackPreparer.onPrepare();
                }
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPause() {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }

            @Override
            public void onSeekTo(long positionMs) {
                if (player != null) {
                    player.seekTo(positionMs);
                }
            }

            @Override
            public void onStop() {
                if (player != null) {
                    player.stop();
                }
            }
        });
    }

    public void setPlayer(@Nullable Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            if (queueNavigator != null) {
                queueNavigator.onTimelineChanged(player);
            }
        }
        publishPlaybackState();
    }

    public void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setQueueNavigator(@Nullable QueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
    }

    private void publishPlaybackState() {
        int state = PlaybackStateCompat.STATE_NONE;
        long positionMs = 0;
        if (player != null) {
            positionMs = player.getCurrentPosition();
            switch (player.getPlaybackState()) {
                case Player.STATE_BUFFERING:
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case Player.STATE_READY:
                    state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case Player.STATE_ENDED:
                    state = PlaybackStateCompat.STATE_STOPPED;
                    break;
                default:
                    break;
            }
        }
        // This stub always publishes speed 1 and one fixed set of actions, unlike ExoPlayer's
        // connector, which takes the speed from the player's playback parameters and the offered
        // actions from the player's state.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP)
                .setState(state, positionMs, 1f)
                .build());
    }
}
