/*
 * Receives every telemetry event and turns four kinds into SnoopyManager log calls; any other
 * event passes with no effect. For each logged event, params builds the parameters by layering the
 * site name from the config, the space id, both session ids and the autoplay flag over the
 * provider's defaults. Errors are logged whatever their source, but warnings, stalls and
 * incomplete views only when their source is VIDEO_SRC. Any exception thrown while building or
 * logging is caught and written to the debug log with the event type, so it never reaches the
 * caller.
 */
package com.yahoo.mobile.client.android;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

/**
 * Logs the player's own video events (those of source VIDEO_SRC: warnings, errors, stalls and
 * incomplete views) through SnoopyManager; the events that open measurement reports about an ad are
 * OathVideoAnalyticsCopy's. Each event starts from the param provider's defaults (or none) plus the
 * site and the event's sessions.
 */
public class OathVideoAnalytics implements TelemetryListener {
    private static final String TAG = OathVideoAnalytics.class.getSimpleName();

    private final OathVideoAnalyticsConfig config;
    /**
     * May be null, in which case params starts from a new empty builder.
     */
    @Nullable
    private final SnoopyManager.DefaultVideoParamProvider paramProvider;
    private final SnoopyManager snoopyManager;

    public OathVideoAnalytics(OathVideoAnalyticsConfig config,
                              @Nullable SnoopyManager.DefaultVideoParamProvider paramProvider,
                              SnoopyManager snoopyManager) {
        this.config = config;
        this.paramProvider = paramProvider;
        this.snoopyManager = snoopyManager;
    }

    /**
     * Called once for each logged event. It reads both the video session and the player session
     * from the event, so an event without either one throws and ends up in the catch of onEvent.
     */
    private SnoopyManager.ParamBuilder params(TelemetryEvent event) {
        SnoopyManager.ParamBuilder params = paramProvider != null
                ? paramProvider.getDefaultParams() : SnoopyManager.ParamBuilder.newInstance();
        return params.withParam(SnoopyManager.Params.SITE, config.appName())
                .withParam(SnoopyManager.Params.SPACE_ID, snoopyManager.getSpaceId())
                .withParam(SnoopyManager.Params.VIDEO_SESSION, event.getVideoSession().getVideoSessionId())
                .withParam(SnoopyManager.Params.PLAYER_SESSION, event.getPlayerSession().getPlayerSessionId())
                .withParam(SnoopyManager.Params.AUTOPLAY, event.getVideoSession().isAutoplay());
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        try {
            if (event instanceof VideoErrorEvent) {
                VideoErrorEvent error = (VideoErrorEvent) event;
                VideoSession session = event.getVideoSession();
                // The position goes from milliseconds to whole seconds by integer division: 12345
                // ms becomes 12.
                snoopyManager.logError(params(event), error.getErrorCode(), error.getErrorString(),
                        session.getDurationWatchedSecs(), session.getCurrentPositionMs() / 1000L, "exoplayer2");
            } else if (event instanceof VideoWarnEvent
                    && ((VideoWarnEvent) event).getSrcEventType() == EventSourceType.VIDEO_SRC) {
                VideoWarnEvent warn = (VideoWarnEvent) event;
                snoopyManager.logWarn(params(event), warn.getErrorCode(), warn.getErrorString());
            } else if (event instanceof VideoStalledEvent
                    && ((VideoStalledEvent) event).getSrcEventType() == EventSourceType.VIDEO_SRC) {
                VideoStalledEvent stalled = (VideoStalledEvent) event;
                // The stall is reported by its play time and duration in milliseconds, next to the
                // seconds watched in the session.
                snoopyManager.logVideoStalled(params(event), stalled.getCurrentPlayTimeMs(),
                        stalled.getStallDurationMs(), event.getVideoSession().getDurationWatchedSecs());
            } else if (event instanceof VideoIncompleteEvent
                    && ((VideoIncompleteEvent) event).getSrcEventType() == EventSourceType.VIDEO_SRC) {
                VideoSession session = event.getVideoSession();
                // The position becomes whole seconds and is then narrowed to int (90500 ms gives
                // 90). The total stall time is cast to int, and the two zeros are passed as they
                // are.
                snoopyManager.logVideoIncomplete(params(event), (int) (session.getCurrentPositionMs() / 1000L),
                        (int) session.getTotalStallTimeMs(), 0, session.getDurationWatchedSecs(), 0);
            }
        } catch (Exception e) {
            // Only the event type is logged, not the exception itself, and nothing is rethrown.
            Log.d(TAG, "Exception in processing telemetry event: " + event.type());
        }
    }
}
