/*
 * Each onEvent runs in a fixed order: the sessions are updated from the event, the event is
 * stamped with both sessions and passed to the broadcaster if one is set, and only then are ended
 * sessions replaced. Buffer callbacks and bitrate samples update the video session directly and
 * produce no events. The sessions survive parcelling but the broadcaster does not, and clear drops
 * the broadcaster while the sessions keep updating.
 */
package com.dratemex.mobile.client.android.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent;

/**
 * Holds a player's player and video sessions. Each event updates the sessions, is stamped with
 * them and goes on to the broadcaster; the event that ends a session still carries it. It is
 * Parcelable so that a player's state can carry its telemetry over to another player.
 */
public class TelemetryEventDecorator implements Parcelable {

    /**
     * Not written to the parcel: a decorator read back from a Parcel has none until
     * setTelemetryEventBroadcaster is called.
     */
    @Nullable
    private transient TelemetryEventBroadcaster telemetryEventBroadcaster;

    private PlayerSession playerSession;
    private VideoSession videoSession;

    public static final Creator<TelemetryEventDecorator> CREATOR = new Creator<TelemetryEventDecorator>() {
        @Override
        public TelemetryEventDecorator createFromParcel(Parcel in) {
            return new TelemetryEventDecorator(in);
        }

        @Override
        public TelemetryEventDecorator[] newArray(int size) {
            return new TelemetryEventDecorator[size];
        }
    };

    public TelemetryEventDecorator(@Nullable TelemetryEventBroadcaster telemetryEventBroadcaster) {
        this.telemetryEventBroadcaster = telemetryEventBroadcaster;
        playerSession = new PlayerSession();
        videoSession = new VideoSession();
    }

    /**
     * Reads in the order writeToParcel writes, and the broadcaster stays null.
     */
    protected TelemetryEventDecorator(Parcel in) {
        playerSession = in.readParcelable(PlayerSession.class.getClassLoader());
        videoSession = in.readParcelable(VideoSession.class.getClassLoader());
    }

    public void setTelemetryEventBroadcaster(@Nullable TelemetryEventBroadcaster telemetryEventBroadcaster) {
        this.telemetryEventBroadcaster = telemetryEventBroadcaster;
    }

    public PlayerSession getPlayerSession() {
        return playerSession;
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    /**
     * A video session is active from its first frame (content or ad) until it completes.
     */
    public boolean isSessionActive() {
        return videoSession.isPlaying();
    }

    public void onEvent(TelemetryEvent event) {
        // Events with no type are dropped before any session changes.
        if (event == null || event.type() == null) {
            return;
        }
        // Updating first means an event carries the state it causes, so a VIDEO_STARTED event
        // arrives with isPlaying already true.
        updateSessions(event);
        event.setPlayerSession(playerSession);
        event.setVideoSession(videoSession);
        if (telemetryEventBroadcaster != null) {
            telemetryEventBroadcaster.onEvent(event);
        }
        // The reset comes after broadcasting so that the ending event still holds the session it
        // ended. Listeners keep the old object while the decorator moves on to a new one.
        resetSessionFor(event);
    }

    /**
     * Buffering time of the video session, from the player's raw buffer callbacks.
     */
    public void onBufferStart() {
        // A second start before a completion overwrites the first, so only the time since the
        // latest start is counted.
        videoSession.setBufferingStartMs(SystemClock.elapsedRealtime());
    }

    public void onBufferComplete() {
        // A start of -1 means no buffering is open, so a completion without a start adds nothing.
        // A start at 10,000 ms and a completion at 12,500 ms add 2,500 ms and then close the
        // interval.
        if (videoSession.getBufferingStartMs() >= 0) {
            videoSession.setTotalBufferingTimeMs(videoSession.getTotalBufferingTimeMs()
                    + SystemClock.elapsedRealtime() - videoSession.getBufferingStartMs());
            videoSession.setBufferingStartMs(-1);
        }
    }

    /**
     * A sample of the bandwidth meter: bytes that took durationMs to load.
     */
    public void onBitRateSample(long currentPositionMs, long bitRateBps, int durationMs, long bytes) {
        // Position and bitrate are not kept; only bytes and load time accumulate, from which an
        // average rate can be derived.
        videoSession.setBytesDelivered(videoSession.getBytesDelivered() + bytes);
        videoSession.setDownloadTimeMs(videoSession.getDownloadTimeMs() + durationMs);
    }

    /**
     * The player is released: events go nowhere from now on.
     */
    public void clear() {
        // Sessions still update after this; only the forwarding stops.
        telemetryEventBroadcaster = null;
    }

    private void updateSessions(TelemetryEvent event) {
        // The position is taken from every event, even one whose type is not known.
        videoSession.setCurrentPositionMs(event.getRawCurrentPositionMs());
        TelemetryEventType eventType = TelemetryEventType.fromString(event.type());
        if (eventType == null) {
            return;
        }
        // Each case casts to the event class that belongs to its type, so an event's type string
        // must match its class.
        switch (eventType) {
            case PLAYER_REQUESTED:
                playerSession.setTimeRequested(((PlayerRequestedEvent) event).getRequestedTimeMs());
                break;
            case PLAYER_INITIALIZED:
                playerSession.setTimeInitialized(((PlayerInitializedEvent) event).getInitializedTimeMs());
                break;
            case VIDEO_PREPARED:
                playerSession.setTimePrepared(((VideoPreparedEvent) event).getPreparedTimeMs());
                break;
            case PLAYER_LOADED:
                playerSession.setTimeLoaded(((PlayerLoadedEvent) event).getLoadedTimeMs());
                break;
            case PLAYER_RELEASED:
                playerSession.setTimeReleased(((PlayerReleasedEvent) event).getReleaseTimeMs());
                break;
            case PLAY_REQUESTED:
                videoSession.setPlayRequestedTime(((PlayRequestedEvent) event).getRequestTimeMs());
                break;
            case VIDEO_PREPARING:
                videoSession.setAutoplay(((VideoPreparingEvent) event).isPlayWhenReady());
                break;
            // An ad's first frame marks the session active but leaves the content start time
            // alone.
            case AD_START_EVENT:
                videoSession.setPlaying(true);
                break;
            case VIDEO_STARTED:
                videoSession.setPlaying(true);
                videoSession.setVideoStartedTime(((VideoStartedEvent) event).getStartTimeMs());
                break;
            case VIDEO_PROGRESS:
                videoSession.setProgress(((VideoProgressEvent) event).getCurrentPositionMs());
                break;
            // Both endings mark playback stopped, and resetSessionFor then replaces the session.
            case VIDEO_COMPLETED:
            case VIDEO_INCOMPLETE:
                videoSession.setPlaying(false);
                break;
            default:
                break;
        }
    }

    private void resetSessionFor(TelemetryEvent event) {
        TelemetryEventType eventType = TelemetryEventType.fromString(event.type());
        // Releasing the player ends only the player session, and a completed or incomplete video
        // ends only the video session.
        if (eventType == TelemetryEventType.PLAYER_RELEASED) {
            playerSession = new PlayerSession();
        } else if (eventType == TelemetryEventType.VIDEO_COMPLETED
                || eventType == TelemetryEventType.VIDEO_INCOMPLETE) {
            // The new session draws a new random id and restarts every counter at its default.
            videoSession = new VideoSession();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the order in which the Parcel constructor reads.
        out.writeParcelable(playerSession, flags);
        out.writeParcelable(videoSession, flags);
    }
}
