package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;

/**
 * One listener for all that a player reports (the player's addVDMSPlayerListener registers it for each):
 * its playback events, play time, stalls, performance, captions, cues, audio and video tracks, frame
 * metadata, video API calls and telemetry events. {@link Base} overrides nothing.
 */
public interface VDMSPlayerListener extends PlaybackEventListener, QoSEventListener, PlaybackPlayTimeChangedListener,
        PlaybackPerformanceListener, ClosedCaptionsEventListener, CueListener, MultiAudioLanguageListener, MultiAudioTrackListener,
        VideoTrackListener, VideoFrameMetadataListener, VideoAPITelemetryListener, TelemetryListener {

    @Override
    default void onEvent(TelemetryEvent event) {
    }

    class Base implements VDMSPlayerListener {
    }
}
