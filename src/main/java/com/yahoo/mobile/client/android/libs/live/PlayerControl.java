/*
 * Wraps a media session controller. Commands go through its transport controls, and queries read
 * its latest playback state and metadata. Mute and unmute send one custom action whose name also
 * serves as its boolean extra's key. The position is extrapolated from the last reported state,
 * the duration comes from metadata, and the buffer percentage combines the two.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;

/**
 * Player controls of one media item over its MediaControllerCompat: play, pause, seek, mute (the
 * session's DISABLE_AUDIO action), and the position, duration and buffered share in milliseconds
 * and percent.
 */
public class PlayerControl {

    /**
     * Used both as the custom action's name and as the key of its boolean extra.
     */
    private static final String ACTION_DISABLE_AUDIO = "DISABLE_AUDIO";

    @NonNull
    private final MediaControllerCompat mMediaController;

    public PlayerControl(@NonNull MediaControllerCompat mediaController) {
        mMediaController = mediaController;
    }

    public void start() {
        mMediaController.getTransportControls().play();
    }

    public void pause() {
        mMediaController.getTransportControls().pause();
    }

    public void seekTo(long positionMs) {
        mMediaController.getTransportControls().seekTo(positionMs);
    }

    public void mute() {
        setAudioDisabled(true);
    }

    public void unmute() {
        setAudioDisabled(false);
    }

    /** Stops the item; the controller itself belongs to the browse client. */
    public void release() {
        mMediaController.getTransportControls().stop();
    }

    public boolean isPlaying() {
        PlaybackStateCompat state = mMediaController.getPlaybackState();
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public long getCurrentPosition() {
        PlaybackStateCompat state = mMediaController.getPlaybackState();
        // With no playback state yet, the position reads as 0.
        if (state == null) {
            return 0L;
        }
        long position = state.getPosition();
        // A session reports a position together with the time it was taken, and while playing the
        // elapsed time multiplied by the speed is added. For example, 10000 ms reported 2000 ms
        // ago at speed 1.5 gives 13000 ms, capped at the duration when one is known.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING && state.getLastPositionUpdateTime() > 0L) {
            long elapsed = SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime();
            position += (long) (elapsed * state.getPlaybackSpeed());
            long duration = getDuration();
            if (duration > 0L) {
                position = Math.min(position, duration);
            }
        }
        return position;
    }

    public long getDuration() {
        MediaMetadataCompat metadata = mMediaController.getMetadata();
        // A negative duration is clamped to 0, so callers can treat 0 as unknown.
        return metadata == null ? 0L : Math.max(0L, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    /** The buffered part of the item, 0 to 100. */
    public int getBufferPercentage() {
        PlaybackStateCompat state = mMediaController.getPlaybackState();
        long duration = getDuration();
        // An unknown duration gives 0, which also avoids dividing by zero.
        if (state == null || duration <= 0L) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision: 45000 ms buffered of 180000 ms
        // gives 4500000 / 180000 = 25. The result is capped at 100.
        return (int) Math.min(100L, state.getBufferedPosition() * 100L / duration);
    }

    private void setAudioDisabled(boolean disabled) {
        Bundle extras = new Bundle();
        extras.putBoolean(ACTION_DISABLE_AUDIO, disabled);
        mMediaController.getTransportControls().sendCustomAction(ACTION_DISABLE_AUDIO, extras);
    }
}
