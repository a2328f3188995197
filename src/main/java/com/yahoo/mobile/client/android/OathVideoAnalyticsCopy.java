/*
 * Turns player telemetry events into SnoopyManager log calls. Each onEvent call rebuilds the
 * shared commonParamBuilder from scratch with fixed defaults and the event's session ids, then
 * branches on the event type. Most branches ask a factory for a helper that adds event-specific
 * params to the builder, then pass a builder made from it to a SnoopyManager log method. The
 * videoSession field holds the latest event's session and is both read and updated by those
 * branches. Any exception thrown while handling an event is caught and logged at debug level, not
 * passed on.
 */
package com.yahoo.mobile.client.android;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.VideoSession;
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoOMErrorEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEventForOMEvent;
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager;

import java.security.SecureRandom;

public class OathVideoAnalyticsCopy implements TelemetryListener {
    private static final String TAG = OathVideoAnalyticsCopy.class.getSimpleName();
    /**
     * One SecureRandom is shared by all instances; it is drawn from once per event to fill the
     * RANDOM param.
     */
    private static final SecureRandom M_RANDOM = new SecureRandom();


    private SnoopyManager mSnoopyManager;


    private final OathVideoAnalyticsConfig oathVideoAnalyticsConfig;

    /**
     * Replaced with a new builder at the start of every onEvent call, so params set for one event
     * do not carry into the next.
     */
    private SnoopyManager.ParamBuilder commonParamBuilder;

    /**
     * Overwritten on every onEvent call, and updated by the OM_AD_EVENT and VIDEO_WARN branches,
     * which store their event and the ad duration on it.
     */
    private VideoSession videoSession;

    /**
     * Builds the SnoopyManager from the same config; the two-argument constructor lets a test
     * inject its own manager.
     */
    public OathVideoAnalyticsCopy(final OathVideoAnalyticsConfig config) {
        this(config, new SnoopyManager(config));
    }

    private int getAdWatchedPercentage(final VideoSession videoSession) {
        return getCurrentAdWatchedPercentage(videoSession.getAdWatchedDurationSecs(), videoSession.getAdDuration());
    }

    /**
     * Rounds watched/total × 100 to the nearest int; for example 7 of 30 seconds gives 23.33, so
     * 23. A zero total returns 0 instead of dividing. Nothing clamps the result, so a watched time
     * above the total gives more than 100.
     */
    private int getCurrentAdWatchedPercentage(long durationWatchedSecs, long adTotalDurationSecs) {
        if (adTotalDurationSecs == 0) {
            return 0;
        }
        return (int) Math.round(((double) durationWatchedSecs) / adTotalDurationSecs * 100d);
    }

    /**
     * Writes fixed values, a fresh random number, the app name from the config and the space id
     * from mSnoopyManager into commonParamBuilder. The field must already hold a builder, which is
     * why onEvent creates one before calling this.
     */
    private void setDefaultParamsWithHardcodedValues(final OathVideoAnalyticsConfig oathVideoAnalyticsConfig) {
        commonParamBuilder.withParam(SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE, false);
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_TYPE, "vsdk-android");
        commonParamBuilder.withParam(SnoopyManager.Params.EVENT_TAG_KEY, "V");
        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_VERSION, "8.10.7.0");

        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_RENDERER_TYPE, "exoplayer2");

        commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_LOCATION, "app");

        // nextInt with a bound excludes the bound, so the value lies in 0 to Integer.MAX_VALUE −
        // 1.
        commonParamBuilder.withParam(SnoopyManager.Params.RANDOM, M_RANDOM.nextInt(Integer.MAX_VALUE));

        commonParamBuilder.withParam(SnoopyManager.Params.SITE, oathVideoAnalyticsConfig.appName());

        commonParamBuilder.withParam(SnoopyManager.Params.SPACE_ID, mSnoopyManager.getSpaceId());
    }

    @VisibleForTesting
    protected SnoopyManager.ParamBuilder getCommonParamBuilder() {
        return commonParamBuilder;
    }

    /**
     * Log calls get the builder returned by ParamBuilder.newInstance(commonParamBuilder), not the
     * shared field itself.
     */
    @VisibleForTesting
    protected SnoopyManager.ParamBuilder getCommonParamBuilderCopy() {
        return SnoopyManager.ParamBuilder.newInstance(commonParamBuilder);
    }

    @VisibleForTesting
    protected SnoopyManager getSnoopyManager() {
        return mSnoopyManager;
    }

    @Override
    public void onEvent(final TelemetryEvent event) {
        try {
            // The builder must exist before the defaults are written, because
            // setDefaultParamsWithHardcodedValues writes into this field.
            commonParamBuilder = SnoopyManager.ParamBuilder.newInstance();
            setDefaultParamsWithHardcodedValues(oathVideoAnalyticsConfig);
            // The session is assigned before the switch so that every branch and helper works on
            // this event's session.
            videoSession = event.getVideoSession();
            commonParamBuilder.withParam(SnoopyManager.Params.VIDEO_SESSION, event.getVideoSession().getVideoSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.PLAYER_SESSION, event.getPlayerSession().getPlayerSessionId());
            commonParamBuilder.withParam(SnoopyManager.Params.AUTOPLAY, videoSession.isAutoplay());

            // If fromString gives null, the method returns after building the common params and
            // logs nothing. Types with no case below also log nothing.
            TelemetryEventType snoopyEventType = TelemetryEventType.fromString(event.type());
            if (snoopyEventType == null) {
                return;
            }

            switch (snoopyEventType) {

                case PLAYER_SIZE_AVAILABLE:
                    PlayerSizeAvailableEvent playerSizeAvailableEvent = (PlayerSizeAvailableEvent) event;
                    // Formats the size as height then width, for example 720 and 1280 give
                    // "720x1280". No log call is made in this branch, and the param is dropped
                    // when the next event rebuilds the builder.
                    commonParamBuilder.withParam(SnoopyManager.Params.PSZ ,playerSizeAvailableEvent.getHeight() + "x" + playerSizeAvailableEvent.getWidth());

                    break;

                case OM_AD_EVENT:
                    OMAdTelemetryEvent omAdTelemetryEvent = (OMAdTelemetryEvent) event;
                    videoSession.setOMAdtelemetryEvent(omAdTelemetryEvent);
                    // If no helper exists, the event params, sticky params and ad duration are
                    // skipped, but the event is still logged on the next step.
                    EventParamAnalytics eventParamAnalytics = EventParamAnalyticsFactory.getTypeToBuildEventParams(TelemetryEventType.OM_AD_EVENT);
                    if (eventParamAnalytics != null) {
                        eventParamAnalytics.buildAnalyticsEventParams(omAdTelemetryEvent, commonParamBuilder, videoSession);
                        eventParamAnalytics.buildStickyParameters(commonParamBuilder, videoSession);
                        videoSession.setAdTotalDuration(omAdTelemetryEvent.getAdDuration());
                    }
                    mSnoopyManager.logOMSDKAdEvent(omAdTelemetryEvent.getOmEventParams(),getCommonParamBuilderCopy(), false);
                    break;

                case VIDEO_WARN:
                    VideoWarnEvent videoWarnEvent = (VideoWarnEvent) event;
                    videoSession.setVideoWarnEvent(videoWarnEvent);
                    // The helper is chosen by the event's source event type, not its own type. A
                    // null helper means nothing is logged, though the warn event has already been
                    // stored on the session.
                    VideoAdCommonEventsLogging videoAdCommonEventsLogging = VideoAdCommonEventsLoggingFactory.getEventType(videoWarnEvent.getSrcEventType());
                    if (videoAdCommonEventsLogging != null) {
                        videoAdCommonEventsLogging.prepareToLogEvent(videoSession, commonParamBuilder);
                        mSnoopyManager.logWarn(getCommonParamBuilderCopy(),videoWarnEvent.getErrorCode(),videoWarnEvent.getErrorString());
                    }
                    break;

                case VIDEO_OM_ERROR:
                    VideoOMErrorEvent videoOMErrorEvent = (VideoOMErrorEvent) event;
                    videoAdCommonEventsLogging = VideoAdCommonEventsLoggingFactory.getEventType(videoOMErrorEvent.getSrcEventType());
                    if (videoAdCommonEventsLogging != null) {
                        videoAdCommonEventsLogging.prepareToLogEvent(videoSession, commonParamBuilder);
                        // The position is converted from milliseconds to seconds by integer
                        // division, for example 12999 ms gives 12.
                        mSnoopyManager.logError(getCommonParamBuilderCopy(), videoOMErrorEvent.getErrorCode(), videoOMErrorEvent.getErrorString(), videoSession.getDurationWatchedSecs(), videoSession.getCurrentPositionMs() / 1000L, "exoplayer2");
                    }
                    break;

                case VIDEO_INCOMPLETE:
                    VideoIncompleteEvent videoIncompleteEvent = (VideoIncompleteEvent) event;

                    videoAdCommonEventsLogging = VideoAdCommonEventsLoggingFactory.getEventType(videoIncompleteEvent.getSrcEventType());
                    if (videoAdCommonEventsLogging != null) {
                        videoAdCommonEventsLogging.prepareToLogEvent(videoSession, commonParamBuilder);
                        // Total stall time is narrowed from long to int. The watched percentage
                        // comes from getAdWatchedPercentage, which returns 0 when the ad duration
                        // is 0.
                        mSnoopyManager.logVideoIncomplete(getCommonParamBuilderCopy(), 0, (int) videoSession.getTotalStallTimeMs(), getAdWatchedPercentage(videoSession),videoSession.getAdWatchedDurationSecs(), videoSession.getAdDurationWatchedSinceLastEvent());
                  }
                    break;

                case VOLUME_CHANGE_OM:

                    VolumeChangedEventForOMEvent volumeChangedEventForOMEvent = (VolumeChangedEventForOMEvent) event;
                    videoAdCommonEventsLogging = VideoAdCommonEventsLoggingFactory.getEventType(volumeChangedEventForOMEvent.getSrcEventType());

                    if (videoAdCommonEventsLogging != null) {
                        videoAdCommonEventsLogging.prepareToLogEvent(videoSession, commonParamBuilder);
                        // Volumes are passed as text via Float.toString, for example 0.5f becomes
                        // "0.5".
                        mSnoopyManager.logVolumeChange(getCommonParamBuilderCopy(), Float.toString(volumeChangedEventForOMEvent.getVolumeBegin()), Float.toString(volumeChangedEventForOMEvent.getVolumeEnd()), volumeChangedEventForOMEvent.getCurrentPositionMs());
                    }
                    break;


                case VIDEO_STALLED:
                    VideoStalledEvent videoStalledEvent = (VideoStalledEvent) event;

                    videoAdCommonEventsLogging = VideoAdCommonEventsLoggingFactory.getEventType(videoStalledEvent.getSrcEventType());


                    if (videoAdCommonEventsLogging != null) {
                        videoAdCommonEventsLogging.prepareToLogEvent(videoSession, commonParamBuilder);
                        // Reports the play time taken from the event, together with the single
                        // stall time and watched ad seconds taken from the session.
                        mSnoopyManager.logVideoStalled(getCommonParamBuilderCopy(), videoStalledEvent.getCurrentPlayTimeMs(), videoSession.getSingleStallTime(), videoSession.getAdWatchedDurationSecs());


                    }
                    break;

            }

        } catch (final Exception e) {
            // This also catches a ClassCastException raised when an event's type string does not
            // match its class. Only the type is logged, and the event is dropped.
            Log.d(TAG, "Exception in processing telemetry event: " + event.type());
        }
    }

    /**
     * Only stores the dependencies. commonParamBuilder and videoSession stay null until the first
     * onEvent call, so getCommonParamBuilder returns null before then.
     */
    public OathVideoAnalyticsCopy(final OathVideoAnalyticsConfig oathVideoAnalyticsConfig, final SnoopyManager snoopyManager) {
        mSnoopyManager = snoopyManager;
        this.oathVideoAnalyticsConfig = oathVideoAnalyticsConfig;
    }
}
