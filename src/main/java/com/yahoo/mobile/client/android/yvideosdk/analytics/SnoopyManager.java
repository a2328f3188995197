package com.yahoo.mobile.client.android.yvideosdk.analytics;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.quatador.mobile.analytics.EventParamMap;
import com.quatador.mobile.analytics.OathAnalytics;
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the video player's analytics events as direct events of the app's analytics, to the host
 * that the analytics config names (the remote setting log_video_direct_url). Each log call takes
 * the event's parameters in a {@link ParamBuilder}; with a handler, events are logged on its thread.
 */
public class SnoopyManager {
    static final String SDK_NAME = "vsdk-android";
    static final int SAMPLE_ALL = 100;

    /** The parameters of a video event and the names they are sent under. */
    public enum Params {
        CLOSED_CAPTION_AVAILABLE("cc"),
        PLAYER_TYPE("pltype"),
        EVENT_TAG_KEY("etag"),
        PLAYER_VERSION("plvr"),
        PLAYER_RENDERER_TYPE("plrdr"),
        PLAYER_LOCATION("plloc"),
        RANDOM("rand"),
        SITE("site"),
        SPACE_ID("spaceid"),
        VIDEO_SESSION("vsid"),
        PLAYER_SESSION("psid"),
        AUTOPLAY("auto"),
        PSZ("psz"),
        AD_DURATION("adDur"),
        AD_POSITION("adpos"),
        VISIBLE_FRACTION("visFrac"),
        OM_CUSTOM_REFERENCE_DATA("omCrd"),
        OM_VERIFICATION_HOSTS("omVerHosts"),
        OM_PARTNER("omPartner"),
        OM_SERVICE_SCRIPT_VERSION("omSvcVer");

        private final String key;

        Params(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /** Gathers the parameters of one event. */
    public static class ParamBuilder {
        private final Map<String, Object> params;

        private ParamBuilder(Map<String, Object> params) {
            this.params = params;
        }

        public static ParamBuilder newInstance() {
            return new ParamBuilder(new HashMap<>());
        }

        /** A builder that starts with a copy of the other's parameters. */
        public static ParamBuilder newInstance(ParamBuilder other) {
            return new ParamBuilder(new HashMap<>(other.params));
        }

        public ParamBuilder withParam(Params param, Object value) {
            return withParam(param.toString(), value);
        }

        public ParamBuilder withParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return new HashMap<>(params);
        }
    }

    /** Gives the parameters that an event logged outside a player (such as a set-up warning) starts with. */
    public interface DefaultVideoParamProvider {
        ParamBuilder getDefaultParams();
    }

    private final OathVideoAnalyticsConfig config;
    @Nullable
    private final Handler handler;

    public SnoopyManager(OathVideoAnalyticsConfig config) {
        this(config, null);
    }

    public SnoopyManager(OathVideoAnalyticsConfig config, @Nullable Handler handler) {
        this.config = config;
        this.handler = handler;
    }

    /** The app's space id from the media item provider's config, or "" before it is set up. */
    public String getSpaceId() {
        SapiMediaItemProviderConfig sapiConfig = SapiMediaItemProviderConfig.getInstance();
        String spaceId = sapiConfig.getOathVideoConfig() == null ? null : sapiConfig.getApplicationSpaceId();
        return spaceId == null ? "" : spaceId;
    }

    /** An open measurement event of an ad, named by its omKeyEvent parameter. */
    public void logOMSDKAdEvent(Map<String, Object> omEventParams, ParamBuilder params, boolean userInteraction) {
        for (Map.Entry<String, Object> entry : omEventParams.entrySet()) {
            params.withParam(entry.getKey(), entry.getValue());
        }
        logEvent(String.valueOf(omEventParams.get("omKeyEvent")), params, userInteraction);
    }

    public void logWarn(ParamBuilder params, String errorCode, String errorString) {
        logEvent("videoWarn", params.withParam("errorCode", errorCode).withParam("errorString", errorString), false);
    }

    public void logError(ParamBuilder params, String errorCode, String errorString, long durationWatchedSecs,
                         long positionSecs, String playerRendererType) {
        logEvent("videoError", params.withParam("errorCode", errorCode)
                .withParam("errorString", errorString)
                .withParam("durWatched", durationWatchedSecs)
                .withParam("pos", positionSecs)
                .withParam(Params.PLAYER_RENDERER_TYPE, playerRendererType), false);
    }

    public void logVideoIncomplete(ParamBuilder params, int positionSecs, int totalStallTimeMs, int watchedPercentage,
                                   long durationWatchedSecs, long durationWatchedSinceLastEvent) {
        logEvent("videoIncomplete", params.withParam("pos", positionSecs)
                .withParam("stallTime", totalStallTimeMs)
                .withParam("pctWatched", watchedPercentage)
                .withParam("durWatched", durationWatchedSecs)
                .withParam("durWatchedSinceLastEvent", durationWatchedSinceLastEvent), false);
    }

    public void logVolumeChange(ParamBuilder params, String volumeBegin, String volumeEnd, long positionMs) {
        logEvent("volumeChange", params.withParam("volBegin", volumeBegin)
                .withParam("volEnd", volumeEnd)
                .withParam("pos", positionMs), true);
    }

    public void logVideoStalled(ParamBuilder params, long positionMs, long stallTimeMs, long durationWatchedSecs) {
        logEvent("videoStalled", params.withParam("pos", positionMs)
                .withParam("stallTime", stallTimeMs)
                .withParam("durWatched", durationWatchedSecs), false);
    }

    /** Logs one event with its parameters, on the handler's thread when there is a handler. */
    public void logEvent(final String eventName, ParamBuilder params, boolean userInteraction) {
        final EventParamMap eventParams = EventParamMap.withDefaults()
                .sdkName(SDK_NAME)
                .userInteraction(userInteraction)
                .hostName(config.hostName())
                .customParams(params.build());
        Runnable log = () -> OathAnalytics.logDirectEvent(eventName, eventParams, SAMPLE_ALL);
        if (handler == null) {
            log.run();
        } else {
            handler.post(log);
        }
    }
}
