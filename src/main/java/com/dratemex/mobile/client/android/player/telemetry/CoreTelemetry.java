/*
 * Keeps player, video and segment session state for one player and attaches it to each telemetry
 * event before passing the event to an EventSink. Every onEvent call runs three steps in order: it
 * updates the sessions from the event and sets them on it, sends the event to the sink, then
 * replaces any session that the event's type ordinal selects. Segment timing comes in separately
 * through startSegments, stopSegments and recordSegment, and the collected segments are handed to
 * progress events. Only the three session objects go into a Parcel; the sink does not.
 */
package com.dratemex.mobile.client.android.player.telemetry;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dratemex.mobile.client.android.player.telemetry.events.PlayRequestedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.PlayerInitializedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.PlayerLoadedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.PlayerPreparedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.PlayerRequestedEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.Event;
import com.dratemex.mobile.client.android.player.telemetry.events.EventType;
import com.dratemex.mobile.client.android.player.telemetry.events.VideoProgressEvent;
import com.dratemex.mobile.client.android.player.telemetry.events.VideoStartedEvent;

public class CoreTelemetry implements Parcelable {

    private static String TAG = "CoreTelemetry";

    /**
     * Parcelable ignores transient, and the Parcel constructor never sets this field, so a
     * restored instance must get setEventSink before onEvent or forwardEvent throws
     * NullPointerException.
     */
    private transient EventSink eventSink;

    private PlayerSession playerSession;
    private VideoSession videoSession;
    private SegmentContainer segmentContainer;

    public static final Parcelable.Creator<CoreTelemetry> CREATOR
            = new Parcelable.Creator<CoreTelemetry>() {

        public CoreTelemetry createFromParcel(Parcel in) {
            return new CoreTelemetry(in);
        }

        public CoreTelemetry[] newArray(int size) {
            return new CoreTelemetry[size];
        }
    };

    /**
     * Reads the sessions in exactly the order writeToParcel writes them; changing one order
     * without the other puts data into the wrong fields.
     */
    protected CoreTelemetry(Parcel in) {
        playerSession = in.readParcelable(PlayerSession.class.getClassLoader());
        videoSession = in.readParcelable(VideoSession.class.getClassLoader());
        segmentContainer = in.readParcelable(SegmentContainer.class.getClassLoader());
    }

    public CoreTelemetry(EventSink eventSink) {

        playerSession = new PlayerSession();
        videoSession = new VideoSession();
        segmentContainer = new SegmentContainer();

        this.eventSink = eventSink;
    }

    public void setEventSink(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    /**
     * Null events and events with a null type are dropped without a log. Because the reset runs
     * after forwarding, an event that ends a session still reaches the sink carrying that session,
     * and only later events see the replacement.
     */
    public void onEvent(Event event) {

        if (event == null || event.getType() == null) {
            return;
        }

        updateSessions(event);
        forwardEvent(event);
        resetSessionFor(event);
    }

    private void forwardEvent(Event event) {

        eventSink.send(event);
    }

    /**
     * Each case casts to the subclass that matches the type, so an event whose type string
     * disagrees with its class throws ClassCastException. Type strings that fromType does not map
     * skip the switch but still get sessions attached below.
     */
    private void updateSessions(Event event) {

        EventType eventType = EventType.fromType(event.getType());

        if (eventType != null) {
            switch (eventType) {
                case PLAYER_REQUESTED:
                    PlayerRequestedEvent playerRequestedEvent = (PlayerRequestedEvent) event;
                    playerSession.setPlayerRequestedTime(playerRequestedEvent.getTimestamp());
                    break;
                case PLAYER_INITIALIZED:
                    PlayerInitializedEvent playerInitializedEvent = (PlayerInitializedEvent) event;
                    playerSession.setPlayerInitializedTime(playerInitializedEvent.getTimestamp());
                    break;
                case PLAYER_PREPARED:
                    PlayerPreparedEvent playerPreparedEvent = (PlayerPreparedEvent) event;
                    playerSession.setPlayerPreparedTime(playerPreparedEvent.getTimestamp());
                    break;
                case PLAYER_LOADED:
                    PlayerLoadedEvent playerLoadedEvent = (PlayerLoadedEvent) event;
                    playerSession.setPlayerLoadedTime(playerLoadedEvent.getTimestamp());
                    break;
                case PLAYER_RELEASED:
                    PlayerReleasedEvent playerReleasedEvent = (PlayerReleasedEvent) event;
                    playerSession.setPlayerReleasedTime(playerReleasedEvent.getTimestamp());
                    break;
                case PLAY_REQUESTED:
                    PlayRequestedEvent playRequestedEvent = (PlayRequestedEvent) event;
                    videoSession.setPlayRequestedTime(playRequestedEvent.getTimestamp());
                    break;
                case VIDEO_STARTED:
                    videoSession.setPlaying(true);
                    VideoStartedEvent videoStartedEvent = (VideoStartedEvent) event;
                    videoSession.setVideoStartedTime(videoStartedEvent.getTimestamp());
                    break;
                case VIDEO_PROGRESS:
                    VideoProgressEvent videoProgressEvent = (VideoProgressEvent) event;
                    videoSession.setProgress(videoProgressEvent.getProgress());
                    // Hands the progress event whatever segments the container has gathered since
                    // it was last replaced.
                    videoProgressEvent.setSegments(segmentContainer.getSegments());
                    break;
                case VIDEO_COMPLETED:
                    videoSession.setPlaying(false);
                    break;
                default:
                    break;
            }
        }

        // Runs for every accepted event, core type or not.
        event.setPlayerSession(playerSession);
        event.setVideoSession(videoSession);
    }

    public VideoSession getVideoSession() {
        return videoSession;
    }

    private void resetSessionFor(Event event) {

        EventType eventType = EventType.fromType(event.getType());

        // Case labels are EventType ordinals rather than constants, so reordering or inserting
        // EventType values silently changes which events reset which session.
        if (eventType != null) {
            // sessions are reset by the ordinal of the event type
            switch (eventType.ordinal()) {
                case 4:
                    // A new object replaces the old one instead of being cleared, so
                    // getPlayerSessionId reflects the new object from here on.
                    playerSession = new PlayerSession();
                    break;
                case 6:
                    segmentContainer = new SegmentContainer();
                    break;
                case 10:
                case 11:
                    videoSession = new VideoSession();
                    break;
                default:
                    break;
            }
        } else {

            Log.d(TAG, "non-core event type");
        }
    }

    public void startSegments() {
        segmentContainer.start();
    }

    public void stopSegments() {
        segmentContainer.stop();
    }

    public void recordSegment(long segmentStartTime, long segmentEndTime, long bytesDelivered, long downloadTIme) {
        segmentContainer.addSegment(segmentStartTime, segmentEndTime, bytesDelivered, downloadTIme);
    }

    public String getPlayerSessionId() {
        // playerSession can be null only after restoring from a Parcel that held a null session.
        return playerSession == null ? null : playerSession.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must match the Parcel constructor: player, video, then segments.
        out.writeParcelable(playerSession, flags);
        out.writeParcelable(videoSession, flags);
        out.writeParcelable(segmentContainer, flags);
    }
}
