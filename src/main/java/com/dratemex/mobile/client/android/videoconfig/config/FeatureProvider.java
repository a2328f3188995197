/*
 * Declares the SDK's whole configuration as abstract getters, flags and a few setters. Player, ad,
 * sync, network and analytics code reads settings through this one type, while a subclass decides
 * where each value comes from. The class holds no state and no method bodies, so every read and
 * write lands in the subclass. The public constants are defaults for a few of those getters.
 */
package com.dratemex.mobile.client.android.videoconfig.config;

import java.util.List;

/**
 * The SDK's features and settings, as a remote config provides them (OathFeatureProvider); the
 * defaults that have no literal in the provider are here.
 */
public abstract class FeatureProvider {
    /**
     * Default for the new-scheme getter. Static final fields set from literals are inlined into
     * callers at compile time, so changing any constant here means recompiling every class that
     * uses it.
     */
    public static final String DEFAULT_UPLYNK_LIVE_BREAK_SCHEME = "urn:uplynk:live-break:2023";
    /**
     * Default for the old-scheme getter. It is a prefix of the newer scheme string, so a
     * startsWith test against it also accepts the newer one; only an equality test tells the two
     * apart.
     */
    public static final String DEFAULT_OLD_UPLYNK_LIVE_BREAK_SCHEME = "urn:uplynk:live-break";
    /**
     * 10000 ms, that is 10 seconds; it is a long, like getOkHttpClientConnectionTimeoutMs, which
     * it backs.
     */
    public static final long DEFAULT_OKHTTP_CLIENT_CONNECTION_TIMEOUT_MS = 10000L;
    /**
     * Default for the adbreaks getter. setThunderballAdbreaksEndpointOverride takes a replacement
     * URL, and which value the getter returns is up to the subclass.
     */
    public static final String DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT = "https://video-api.example/v1/video/adbreaks";
    /**
     * Matches the adbreaks default except for the last path segment, so check which of the two a
     * caller needs; it pairs with the breaks getter and its override setter.
     */
    public static final String DEFAULT_THUNDERBALL_BREAKS_ENDPOINT = "https://video-api.example/v1/video/breaks";
    /**
     * Uses the secure WebSocket scheme rather than HTTPS, so it is opened with a WebSocket client,
     * not a plain HTTP request; it backs getW3sServiceUrl.
     */
    public static final String DEFAULT_W3S_SERVICE_URL = "wss://video-api.example/v1/w3s";
    /**
     * A constant default for watchTogetherAllowAddingToXauthHeader; the abstract method can still
     * return something else, so callers read the method, not this field.
     */
    public static final boolean WATCH_TOGETHER_ALLOW_ADDING_TO_XAUTH_HEADER = false;

    /**
     * Told when the config has been set up.
     */
    public interface ConfigSetupListener {
        /**
         * Takes no arguments, so a listener learns only that setup finished, not whether it
         * succeeded or what values resulted.
         */
        void onComplete();
    }

    public abstract boolean cacheDRMKeys();

    public abstract boolean enforceOmSdkWhitelist();

    public abstract boolean forceIsLiveScrubbingAllowed();

    public abstract int getAbrAnalyticsMode();

    public abstract long getAdCellTimeout();

    public abstract long getAdWifiTimeout();

    /**
     * Declares a checked Exception, so each caller must catch or rethrow it; unlike the Yvap
     * variant below, the result depends on the app id passed in.
     */
    public abstract int getAdsResolverBucketPercentageSkyhigh(final String appId) throws Exception;

    public abstract int getAdsResolverBucketPercentageYvap();

    public abstract long getAndroidSyncLatencyOffsetMs();

    public abstract String getAudioEndPointBaseUrl();

    public abstract String getBaseEndpointUrl();

    public abstract int getBufferTimeoutBeforeAutoRetryMs();

    public abstract boolean getDisplaySyncUiIndicator();

    public abstract int getErrorTimeout();

    public abstract float getExoBandwidthFactor();

    public abstract int getExoBandwidthMeterInstanceSampleQueueLength();

    public abstract int getExoBandwidthMeterSampleQueueLength();

    public abstract int getExoBufferForPlaybackAfterRebufferMs();

    public abstract int getExoBufferForPlaybackMs();

    public abstract int getExoCollectionInterval();

    public abstract int getExoMaXDurationForQualityDecrease();

    public abstract int getExoMaxBufferMs();

    public abstract int getExoMaxInitialBitrate();

    public abstract int getExoMinBufferMs();

    public abstract int getExoMinDurationForQualityIncrease();

    public abstract int getExoMinDurationForQualityIncreaseAfterRebuffer();

    public abstract int getExoMinDurationToRetainAfterDiscard();

    public abstract int getExoOkhttpConnectTimeoutMs();

    public abstract int getExoOkhttpReadTimeoutMs();

    public abstract int getExoOkhttpRetryCount();

    public abstract int getExoSwitchManagerTimerIntervalMs();

    public abstract long getGlobalLatencyMs();

    public abstract String getImpressionPixelHostUrl();

    public abstract int getLoadVideoRetryCounter();

    public abstract String getLogVideoDirectUrl();

    public abstract int getMeteredNetworkMaxBitrateKbpsForAds();

    public abstract int getMeteredNetworkMaxBitrateKbpsForContent();

    public abstract long getMinSyncUiDisplayThresholdMs();

    public abstract int getMp4CacheSize();

    public abstract long getNetworkPolicyConnectTimeoutMS();

    public abstract int getNetworkPolicyMaxRetries();

    public abstract long getNetworkPolicyReadTimeoutMS();

    public abstract String getNewSapiUserAgent();

    public abstract String getNewUplynkLiveBreakScheme();

    public abstract String getNflClubsUrl();

    public abstract int getNflFreeUserPeriod();

    public abstract String getNflLoaderUrl();

    public abstract int getNflOnloaderPeriod();

    public abstract int getNflPremiumUserPeriod();

    public abstract String getNflPrerollUrl();

    /**
     * Returns a List. The config's JSON form is an object whose ntpServerList field is a string
     * array, the shape that NtpServerList declares.
     */
    public abstract List<String> getNtpServerList();

    public abstract long getOkHttpClientConnectionTimeoutMs();

    public abstract String getOldUplynkLiveBreakScheme();

    public abstract String getOmSdkWhitelist();

    public abstract long getPauseThresholdMs();

    public abstract long getPlayerSyncMaxVideoHeight();

    public abstract String getQueryParamForImpressionPixel();

    public abstract String getRelatedVideoApiBaseUrl();

    public abstract int getSapiBackoffMultiplier();

    public abstract int getSapiFailoverThreshold();

    /**
     * Takes the current base endpoint and returns the URL to fail over to; how one is built from
     * the other is left to the subclass.
     */
    public abstract String getSapiFailoverUrl(String galaxyApiBaseEndpoint);

    public abstract int getSapiMinimumRetryIntervalMs();

    public abstract int getSapiTimeoutMs();

    public abstract String getSapiUserAgent();

    public abstract long getSeekThresholdMs();

    public abstract List<String> getSurfaceWorkaroundDeviceList();

    public abstract long getTargetSyncThresholdMs();

    public abstract String getThunderballAdbreaksEndpoint();

    public abstract String getThunderballAdsEndpoint();

    public abstract String getThunderballBreaksEndpoint();

    /**
     * A boxed Long, unlike the other timeouts; auto-unboxing a null return into long throws
     * NullPointerException, so callers must check it.
     */
    public abstract Long getTimeoutDurationMs();

    public abstract boolean getUseServerSync();

    public abstract String getVideoEndPointBaseUrl();

    public abstract String getW3sServiceUrl();

    public abstract int getWifiMaxBitrateKbpsForAds();

    public abstract int getWifiMaxBitrateKbpsForContent();

    public abstract boolean is360VideoSurfaceEnabled();

    public abstract boolean isAdEnabledLightBox();

    public abstract boolean isAdEnabledSmartTop();

    public abstract boolean isAnalyticsViaPlayerTelemetry();

    public abstract boolean isCCPAEnabled();

    public abstract boolean isCastEnabled();

    public abstract boolean isClientAdCheckSupported();

    public abstract boolean isComScoreEnabled();

    public abstract boolean isConfigEnabled();

    public abstract boolean isCorePlayerUiEnabled();

    public abstract boolean isCoreTelemetryEnabled();

    public abstract boolean isDRMEnabled();

    public abstract boolean isFMP4Enabled();

    public abstract boolean isGdprEnabled();

    public abstract boolean isLightrayEnabled();

    public abstract boolean isLiveScrubbingAllowed();

    public abstract boolean isMultiDisplayCheckSupported();

    public abstract boolean isNetworkCallInstrumentationEnabled();

    public abstract boolean isNewComscoreImplEnabled();

    public abstract boolean isNielsenAnalyticsEnabled();

    public abstract boolean isOMEnabled();

    public abstract boolean isOPSSEnabled();

    public abstract boolean isPipEnabled();

    public abstract boolean isPopoutEnabled();

    public abstract boolean isRetainBackBufferFromKeyframeEnabled();

    public abstract boolean isSapiUserAgentOverrideDisabled();

    public abstract boolean isYCrashManagerEnabled();

    /**
     * Takes a boxed Boolean, so null is a possible argument besides true and false; what null
     * means is left to the subclass.
     */
    public abstract void setCorePlayerUiOverride(Boolean override);

    /**
     * The setters make values changeable at run time, so code that keeps a getter's result will
     * not see a later change made through them.
     */
    public abstract void setDRMEnable(boolean drmEnable);

    public abstract void setGlobalLatencyMs(long globalLatencyMs);

    public abstract void setOMEnabled(boolean omEnabled);

    public abstract void setRelatedVideoApiBaseUrlOverride(String url);

    public abstract void setSapiStreamsUrlOverride(String url);

    public abstract void setThunderballAdbreaksEndpointOverride(String url);

    public abstract void setThunderballBreaksEndpointOverride(String url);

    public abstract boolean useCustomAdaption();

    public abstract boolean useCustomBandwidthMeter();

    public abstract boolean useCustomLoadControl();

    public abstract boolean useHlsPre();

    public abstract boolean useTextureViewWithExoplayer();

    public abstract boolean watchTogetherAllowAddingToXauthHeader();
}
