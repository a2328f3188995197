/*
 * Supplies player, ad, network and sync settings by reading keys from a config manager's
 * "vsdk-android" domain config and from the app config, with a hard-coded default for each key.
 * The constructor sets the fetch interval and debug mode, registers a listener and then starts
 * setup; the listener passes setup completion on to the caller's ConfigSetupListener. Some getters
 * read only the domain config through getOathConfig, while others go through typed helpers that
 * let an app config value replace the domain value. Setters hold in-memory overrides, which win
 * over config: a non-empty string, a non-null Boolean, or a non-zero long; DRM can only be
 * switched off locally.
 */
package com.dratemex.mobile.client.android.videoconfig.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class OathFeatureProvider extends FeatureProvider {
    private static final String logTag = FeatureProvider.class.getSimpleName();

    private ConfigManager configManager;
    /**
     * The domain config is fetched lazily by getOathConfig on first use and then reused for every
     * later read; nothing shown resets it.
     */
    private Config cachedConfig;

    /**
     * Endpoint overrides set through the setters below; null or empty means the getter falls back
     * to config.
     */
    private String relatedVideoApiOverride;
    private String videoEndPointOverride;
    private String thunderballAdbreaksOverride;
    private String thunderballBreaksOverride;

    /**
     * Boxed so that null can mean "no override" alongside true and false.
     */
    private Boolean corePlayerUiOverride;
    private Boolean omEnabledOverride;

    /**
     * Zero means "no override", so a threshold of exactly 0 ms cannot be forced; setting 0 brings
     * back the config lookup.
     */
    private long globalLatencyOverrideMs = 0;
    private long seekThresholdOverrideMs = 0;
    private long pauseThresholdOverrideMs = 0;
    private long targetSyncThresholdOverrideMs = 0;

    private FeatureProvider.ConfigSetupListener setupListener;
    /**
     * Ensures the setup warning in getOathConfig is logged at most once per instance.
     */
    private boolean setupWarningLogged;

    /**
     * Local DRM switch; while false, isDRMEnabled returns false without asking config.
     */
    private boolean drmEnabled = true;

    public OathFeatureProvider(Context context,
            FeatureProvider.ConfigSetupListener listener) {
        this.configManager = ConfigManager.getInstance(context);
        // Remote values are fetched at most every 10 minutes, i.e. 600,000 ms.
        this.configManager.setMinimumFetchInterval(TimeUnit.MINUTES.toMillis(10));
        configManager.setIsDebug(true);
        configManager.registerListener(new OathConfigManagerListener());
        // Assigned before setup() so that a setup-finished callback arriving during or after that
        // call finds the caller's listener in place.
        setupListener = listener;
        configManager.setup();
        String packageName = context.getApplicationContext().getPackageName();
        Log.d(logTag, "oath config initialized");
    }

    // Additionally registers this SDK with the config manager under the given ids.
    public OathFeatureProvider(Context context,
            FeatureProvider.ConfigSetupListener listener, String prefetchId, String prefetchUrl) {
        // Runs the full base setup first, so the SDK is registered on a manager that already has
        // its listener and fetch interval.
        this(context, listener);
        configManager.registerSdkIntoYconfig(prefetchId, prefetchUrl);
    }

    /**
     * Turns config manager events into a log entry on error and a completion callback on setup;
     * experiment loads need no action because every getter reads the latest values on each call.
     */
    private class OathConfigManagerListener implements ConfigManagerEventListener {

        @Override
        public void onError(ConfigManagerError error) {
            // The error is wrapped in a RuntimeException only so that Log.e receives a throwable
            // carrying its text and a stack trace; nothing is thrown.
            Log.e(logTag, "Unable to load config.", new RuntimeException(error.toString()));
        }

        @Override
        public void onSetupFinished() {
            Log.d(logTag, "Config setup finished.");
            // The listener passed to the constructor may be null, in which case setup completion
            // is only logged.
            if (setupListener != null) {
                setupListener.onComplete();
            }
        }

        @Override
        public void onLoadExperiments() {
        }
    }


    /**
     * Gson maps the JSON text onto NtpServerList; a null result (which Gson gives for empty
     * input), a missing array, an empty array or malformed JSON all give an empty list, so callers
     * never get null.
     */
    private List<String> parseNtpServerList(String ntpServerListJsonStr) {
        final Gson gson = new Gson();
        try {
            final NtpServerList ntpServerList = gson.fromJson(ntpServerListJsonStr, NtpServerList.class);
            // Arrays.asList returns a fixed-size list backed by the parsed array, so callers
            // cannot add or remove entries; only the empty case returns a growable ArrayList.
            return (ntpServerList == null || ntpServerList.ntpServerList == null || ntpServerList.ntpServerList.length == 0) ? new ArrayList<String>(): Arrays.asList(ntpServerList.ntpServerList);
        } catch (JsonSyntaxException jse) {
            return new ArrayList<>();
        }
    }

    /**
     * Same shape as the NTP parser but mapped onto DeviceWhiteList; only JsonSyntaxException is
     * caught, so any other runtime exception from Gson reaches the caller.
     */
    private List<String> parseDeviceWhiteList(String ntpServerListJsonStr) {
        final Gson gson = new Gson();
        try {
            final DeviceWhiteList deviceWhiteList = gson.fromJson(ntpServerListJsonStr, DeviceWhiteList.class);
            return (deviceWhiteList == null || deviceWhiteList.deviceWhiteList == null || deviceWhiteList.deviceWhiteList.length == 0) ? new ArrayList<String>(): Arrays.asList(deviceWhiteList.deviceWhiteList);
        } catch (JsonSyntaxException jse) {
            return new ArrayList<>();
        }
    }

    // The app config value wins over the SDK domain config value, which wins over the default.
    private boolean getBooleanConfig(final String key,final boolean defaultValue) {
        // The domain result becomes the default for the app lookup; e.g. with default false,
        // domain true and no app key the result is true, and an app value of false then turns it
        // back to false.
        boolean oathValue = getOathConfig().getLatestBoolean(key, defaultValue);
        return configManager.getAppConfig().getLatestBoolean(key, oathValue);
    }

    /**
     * Same two-step precedence for floats, ints, longs and strings below: default, then domain
     * config, then app config.
     */
    private float getFloatConfig(final String key,final float defaultValue) {
        float oathValue = getOathConfig().getLatestFloat(key, defaultValue);
        return configManager.getAppConfig().getLatestFloat(key, oathValue);
    }

    private int getIntConfig(final String key,final int defaultValue) {
        int oathValue = getOathConfig().getLatestInt(key, defaultValue);
        return configManager.getAppConfig().getLatestInt(key, oathValue);
    }

    private long getLongConfig(final String key,final long defaultValue) {
        long oathValue = getOathConfig().getLatestLong(key, defaultValue);
        return configManager.getAppConfig().getLatestLong(key, oathValue);
    }

    private String getStringConfig(final String key,final String defaultValue) {
        String oathValue = getOathConfig().getLatestString(key, defaultValue);
        return configManager.getAppConfig().getLatestString(key, oathValue);
    }

    @Override
    public boolean cacheDRMKeys() {
        return getBooleanConfig("cache_drm_keys", true);
    }

    @Override
    public boolean enforceOmSdkWhitelist() {
        return getBooleanConfig("enforce_omsdk_whitelist", false);
    }

    @Override
    public boolean forceIsLiveScrubbingAllowed() {
        return getBooleanConfig("force_live_scrubbing_allowed", false);
    }

    @Override
    public int getAbrAnalyticsMode() {
        // Read from the domain config alone, so the app config cannot change this value, unlike
        // keys read through the typed helpers.
        return getOathConfig().getLatestInt("abr_analytics_mode",
                0);
    }

    @Override
    public long getAdCellTimeout() {
        return getOathConfig().getLatestLong("ad_timeout_cell",
                12000L);
    }

    @Override
    public long getAdWifiTimeout() {
        return getOathConfig().getLatestLong("ad_timeout_wifi",
                8000L);
    }

    @Override
    public int getAdsResolverBucketPercentageSkyhigh(final String appId) throws Exception {
        // The JSON object maps app ids to percentages, with a "default" entry as the fallback;
        // e.g. {"default":10,"a":50} gives 50 for "a" and 10 for "b".
        JSONObject jsonObject = getOathConfig().getLatestJSONObject("skyhigh_adsresolver_bucket_percentage");
        // getInt("default") is evaluated before optInt, so a missing "default" entry throws
        // JSONException even when appId is present; the throws clause passes it on to the caller.
        return jsonObject.optInt(appId, jsonObject.getInt("default"));
    }

    @Override
    public int getAdsResolverBucketPercentageYvap() {
        return getIntConfig("adsresolver_bucket_percentage_yvap",
                0);
    }

    @Override
    public long getAndroidSyncLatencyOffsetMs() {
        return getLongConfig("player_android_sync_latency_offset_ms",
                2000L);
    }

    @Override
    public String getAudioEndPointBaseUrl() {
        // The URL holds one %s placeholder for the caller to fill in.
        return getStringConfig("sapi_audio_url_rest",
                "https://video-api.example/v1/audio/streams/%s");
    }

    @Override
    public String getBaseEndpointUrl() {
        // Uses getVideoEndPointBaseUrl, so a streams URL override also changes this result.
        Uri uri = Uri.parse(getVideoEndPointBaseUrl());
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    @Override
    public int getBufferTimeoutBeforeAutoRetryMs() {
        return getOathConfig().getLatestInt("buffer_timeout_before_auto_retry_ms",
                30000);
    }

    @Override
    public boolean getDisplaySyncUiIndicator() {
        return getBooleanConfig("player_display_sync_ui_indicator", true);
    }

    @Override
    public int getErrorTimeout() {
        return getOathConfig().getLatestInt("error_timeout_ms",
                60000);
    }

    @Override
    public float getExoBandwidthFactor() {
        return getFloatConfig("bandwidth_factor",
                0.75F);
    }

    @Override
    public int getExoBandwidthMeterInstanceSampleQueueLength() {
        return getIntConfig("bm_instance_sample_queue_length",
                5);
    }

    @Override
    public int getExoBandwidthMeterSampleQueueLength() {
        return getIntConfig("bm_sample_queue_length",
                30);
    }

    @Override
    public int getExoBufferForPlaybackAfterRebufferMs() {
        return getIntConfig("exo_buffer_for_playback_after_rebuffer_ms",
                5000);
    }

    @Override
    public int getExoBufferForPlaybackMs() {
        return getIntConfig("exo_buffer_for_playback_ms",
                100);
    }

    @Override
    public int getExoCollectionInterval() {
        return getIntConfig("exo_collection_interval_ms",
                100);
    }

    @Override
    public int getExoMaXDurationForQualityDecrease() {
        return getIntConfig("exo_max_dur_quality_decrease_ms",
                10000);
    }

    @Override
    public int getExoMaxBufferMs() {
        return getIntConfig("exo_max_buffer_ms",
                30000);
    }

    @Override
    public int getExoMaxInitialBitrate() {
        return getIntConfig("exo_max_initial_bitrate_bps",
                800000);
    }

    @Override
    public int getExoMinBufferMs() {
        return getIntConfig("exo_min_buffer_ms",
                15000);
    }

    @Override
    public int getExoMinDurationForQualityIncrease() {
        return getIntConfig("exo_min_dur_quality_increase_ms",
                6000);
    }

    @Override
    public int getExoMinDurationForQualityIncreaseAfterRebuffer() {
        return getIntConfig("exo_min_dur_quality_increase_after_rebuffer_ms",
                20000);
    }

    @Override
    public int getExoMinDurationToRetainAfterDiscard() {
        return getIntConfig("min_duration_to_retai_after_discard_ms",
                25000);
    }

    @Override
    public int getExoOkhttpConnectTimeoutMs() {
        return getOathConfig().getLatestInt("exo_okhttp_connect_timeout_us",
                10000);
    }

    @Override
    public int getExoOkhttpReadTimeoutMs() {
        return getOathConfig().getLatestInt("exo_okhttp_read_timeout_ms",
                10000);
    }

    @Override
    public int getExoOkhttpRetryCount() {
        return getOathConfig().getLatestInt("exo_okhttp_retry_count",
                6);
    }

    @Override
    public int getExoSwitchManagerTimerIntervalMs() {
        return getIntConfig("exo_switchmanager_timer_interval_ms",
                1000);
    }

    @Override
    public long getGlobalLatencyMs() {
        // A non-zero value from setGlobalLatencyMs wins; otherwise config applies, with a default
        // of 30,000 ms.
        if (globalLatencyOverrideMs == 0) {
            return getLongConfig("player_sync_global_latency_ms",
                    30000L);
        } else {
            return globalLatencyOverrideMs;
        }
    }

    @Override
    public String getImpressionPixelHostUrl() {
        return getOathConfig().getLatestString("impression_pixel_host_url_ads",
                "log.adserver.example");
    }

    @Override
    public int getLoadVideoRetryCounter() {
        return getOathConfig().getLatestInt("Non Fatal Error",
                3);
    }

    @Override
    public String getLogVideoDirectUrl() {
        return getStringConfig("log_video_direct_url",
                "bats.video.example");
    }

    @Override
    public int getMeteredNetworkMaxBitrateKbpsForAds() {
        // Without a configured value the result is Integer.MAX_VALUE, the largest int, so no
        // smaller cap comes from here.
        return getIntConfig("max_bit_rate_cell_ads",
                Integer.MAX_VALUE);
    }

    @Override
    public int getMeteredNetworkMaxBitrateKbpsForContent() {
        return getIntConfig("max_bit_rate_cell_content",
                Integer.MAX_VALUE);
    }

    @Override
    public long getMinSyncUiDisplayThresholdMs() {
        return getLongConfig("player_sync_ui_display_min_threshold",
                2000L);
    }

    @Override
    public int getMp4CacheSize() {
        // Config holds megabytes and the result is bytes: 20 gives 20 * 1024 * 1024 = 20,971,520.
        // The int product overflows for values of 2048 or more.
        return getIntConfig("mp4_cache_mb",
                20) * 1024 * 1024;
    }

    @Override
    public long getNetworkPolicyConnectTimeoutMS() {
        return getLongConfig("network_policy_connect_time_out_ms",
                10000L);
    }

    @Override
    public int getNetworkPolicyMaxRetries() {
        return getIntConfig("network_policy_max_retries",
                3);
    }

    @Override
    public long getNetworkPolicyReadTimeoutMS() {
        return getLongConfig("network_policy_read_time_out_ms",
                10000L);
    }

    @Override
    public String getNewSapiUserAgent() {
        // The user agent template holds two %s placeholders for the caller to fill in.
        return getOathConfig().getLatestString(
                "new_sapi_user_agent",
                "Mozilla/5.0 (Linux; Android %s; ExoPlayer/2;) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 %s Safari/537.36 SampleMobileScreen/74 (Android Screen; 1.0.0)");
    }

    @Override
    public String getNewUplynkLiveBreakScheme() {
        return getStringConfig("uplynk_live_break_scheme",
                FeatureProvider.DEFAULT_UPLYNK_LIVE_BREAK_SCHEME);
    }

    @Override
    public String getNflClubsUrl() {
        return getOathConfig().getLatestString("nfl_url_clubs",
                "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/team.[CLUB].[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]");
    }

    @Override
    public int getNflFreeUserPeriod() {
        return getOathConfig().getLatestInt("nfl_period_user_free",
                240);
    }

    @Override
    public String getNflLoaderUrl() {
        return getOathConfig().getLatestString("nfl_url_loader",
                "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/league.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Donloader%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]");
    }

    @Override
    public int getNflOnloaderPeriod() {
        return getOathConfig().getLatestInt("nfl_period_onloader",
                3600);
    }

    @Override
    public int getNflPremiumUserPeriod() {
        return getOathConfig().getLatestInt("nfl_period_user_premium",
                3600);
    }

    @Override
    public String getNflPrerollUrl() {
        return getOathConfig().getLatestString("nfl_url_preroll",
                "https://pubads.g.doubleclick.net/gampad/ads?sz=640x360&iu=/NETWORK_CODE/league.[PLATFORM]&ciu_szs=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&cust_params=test%3D%26slot%3Dpreroll%26s3%3D[CHANNEL_ID]&url=[referrer_url]&correlator=[timestamp]");
    }

    @Override
    public List<String> getNtpServerList() {
        // Starts empty so that a null or empty config string yields an empty list rather than
        // null.
        List<String> ntpServerList = new ArrayList<>();
        String ntpList = getOathConfig().getLatestString("ntp_server_list",
                "{\n\"ntp_server_list\": [\n\"time.ops.example\"\n]\n}");
        if (!TextUtils.isEmpty(ntpList)) {
            // The parser returns an empty list instead of null on bad input, so the returned list
            // is never null.
            List<String> servers = parseNtpServerList(ntpList);
            if (servers != null) {
                ntpServerList = servers;
            }
        }
        return ntpServerList;
    }

    public Config getOathConfig() {
        // isConfigEnabled reports whether setup has finished; reads still go ahead before that and
        // get cached or default values.
        if (!isConfigEnabled() && !setupWarningLogged) {
            // The IllegalAccessError is only passed to the log to record where the early read came
            // from; it is never thrown.
            Log.e(logTag, "ConfigManager has not been setup, "
                    + "default values are used! Please run ConfigManager.getInstance"
                    + "(context).setup().", new IllegalAccessError());
            setupWarningLogged = true;
        }

        // The first call fixes the config object for this instance's lifetime; the getLatest*
        // calls on it still return current values.
        if (cachedConfig == null) {
            cachedConfig = configManager.getDomainConfig("vsdk-android",
                    Config.CachePolicy.UseLocalCacheNoDisqualification);
        }

        return cachedConfig;
    }

    @Override
    public long getOkHttpClientConnectionTimeoutMs() {
        return getOathConfig().getLatestLong("web_socket_server_connection_timeout_ms",
                FeatureProvider.DEFAULT_OKHTTP_CLIENT_CONNECTION_TIMEOUT_MS);
    }

    @Override
    public String getOldUplynkLiveBreakScheme() {
        return getStringConfig("uplynk_live_break_scheme_old",
                FeatureProvider.DEFAULT_OLD_UPLYNK_LIVE_BREAK_SCHEME);
    }

    @Override
    public String getOmSdkWhitelist() {
        return getOathConfig().getLatestString("omsdk_whitelist",
                "{\n\"omsdk_whitelist\": [\n\"moatads.com\",\n\"adsafeprotected.com\",\n\"measuread.com\",\n\"voicefive.com\",\n\"doubleverify.com\"\n]\n}");
    }

    @Override
    public long getPauseThresholdMs() {
        // A non-zero pause override wins; otherwise config applies, with a default of 2,000 ms.
        if (pauseThresholdOverrideMs == 0) {
            return getLongConfig("player_sync_pause_threshold_ms",
                    2000L);
        } else {
            return pauseThresholdOverrideMs;
        }
    }

    @Override
    public long getPlayerSyncMaxVideoHeight() {
        return getLongConfig("player_sync_max_video_height",
                480L);
    }

    @Override
    public String getQueryParamForImpressionPixel() {
        return getOathConfig().getLatestString("query_param_for_impression_pixel_ads",
                "5");
    }

    @Override
    public String getRelatedVideoApiBaseUrl() {
        // TextUtils.isEmpty treats both null and "" as unset, so either one clears the override.
        if (!TextUtils.isEmpty(relatedVideoApiOverride)) {
            return relatedVideoApiOverride;
        }

        return getStringConfig(
                "related_video_api_base_url", "https://video-api.example/v1/video/alias/channels/wf-channel=related-videos");
    }

    @Override
    public int getSapiBackoffMultiplier() {
        return getOathConfig().getLatestInt(
                "sapi_backoff_multiplier", 2);
    }

    @Override
    public int getSapiFailoverThreshold() {
        return getOathConfig().getLatestInt(
                "sapi_failover_threshold", 3);
    }

    @Override
    public String getSapiFailoverUrl(String galaxyApiBaseEndpoint) {
        // Maps an API base endpoint to a failover value, read from the domain config alone.
        JSONObject jsonObject = getOathConfig().getJSONObject("sapi_failover_uuids");
        if (jsonObject != null) {
            // optString gives "" for a missing key, so either path returns a non-null string.
            return jsonObject.optString(galaxyApiBaseEndpoint);
        } else {
            return "";
        }
    }

    @Override
    public int getSapiMinimumRetryIntervalMs() {
        return getOathConfig().getLatestInt(
                "sapi_minimum_retry_interval_ms",
                5000
        );
    }

    @Override
    public int getSapiTimeoutMs() {
        return getOathConfig().getLatestInt(
                "sapi_timeout_ms", 3000);
    }

    @Override
    public String getSapiUserAgent() {
        return getOathConfig().getLatestString(
                "sapi_user_agent",
                "Mozilla/5.0 (Linux; Android %s; Nexus 5 Build/KRT16M) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 SampleMobileScreen/74 (Android Screen; 1.0.0) (hammerhead;LGE;Nexus 5;4.4/KRT16M)");
    }

    @Override
    public long getSeekThresholdMs() {
        // A non-zero seek override wins; otherwise config applies, with a default of 2,000 ms.
        if (seekThresholdOverrideMs == 0) {
            return getLongConfig("player_sync_seek_threshold_ms",
                    2000L);
        } else {
            return seekThresholdOverrideMs;
        }
    }

    @Override
    public List<String> getSurfaceWorkaroundDeviceList() {
        List<String> list = new ArrayList<>();
        String deviceList = getOathConfig().getLatestString(
                "surface_workaround_device_whitelist",
                "{\n\"surface_workaround_device_whitelist\": [\n\"beyond1q\",\n\"starqlteue\"\n]\n}"
        );
        // As with the NTP list, a null or empty string, or one that cannot be parsed, yields an
        // empty list.
        if (!TextUtils.isEmpty(deviceList)) {
            List<String> servers = parseDeviceWhiteList(deviceList);
            if (servers != null) {
                list = servers;
            }
        }
        return list;
    }

    @Override
    public long getTargetSyncThresholdMs() {
        // A non-zero target sync override wins; otherwise config applies, with a default of 100
        // ms.
        if (targetSyncThresholdOverrideMs == 0) {
            return getLongConfig("player_sync_target_threshold_ms",
                    100L);
        } else {
            return targetSyncThresholdOverrideMs;
        }
    }

    @Override
    public String getThunderballAdbreaksEndpoint() {
        // A non-empty override set through setThunderballAdbreaksEndpointOverride wins over
        // config.
        if (!TextUtils.isEmpty(thunderballAdbreaksOverride)) {
            return thunderballAdbreaksOverride;
        }

        return getStringConfig("thunderball_adBreaks_endpoint",
                FeatureProvider.DEFAULT_THUNDERBALL_ADBREAKS_ENDPOINT);
    }

    @Override
    public String getThunderballAdsEndpoint() {
        return getStringConfig("thunderball_ads_endpoint",
                "https://video-api.example/v1/video/ads");
    }

    @Override
    public String getThunderballBreaksEndpoint() {
        // A non-empty override set through setThunderballBreaksEndpointOverride wins over config.
        if (!TextUtils.isEmpty(thunderballBreaksOverride)) {
            return thunderballBreaksOverride;
        }
        return getStringConfig("thunderball_breaks_endpoint",
                FeatureProvider.DEFAULT_THUNDERBALL_BREAKS_ENDPOINT);
    }

    @Override
    public Long getTimeoutDurationMs() {
        // The primitive long from the helper is auto-boxed into the Long return type.
        return getLongConfig("timeout_duration_ms",
                3000L);
    }

    @Override
    public boolean getUseServerSync() {
        return getBooleanConfig("use_server_sync",
                true);
    }

    @Override
    public String getVideoEndPointBaseUrl() {
        // A non-empty override from setSapiStreamsUrlOverride wins here and in getBaseEndpointUrl.
        if (!TextUtils.isEmpty(videoEndPointOverride)) {
            return videoEndPointOverride;
        }

        return getStringConfig("sapi_base_url",
                "https://video-api.example/v1/video/sapi/streams/%s");
    }

    @Override
    public String getW3sServiceUrl() {
        return getOathConfig().getLatestString("w3s_service_url",
                FeatureProvider.DEFAULT_W3S_SERVICE_URL);
    }

    @Override
    public int getWifiMaxBitrateKbpsForAds() {
        return getIntConfig("max_bit_rate_wifi_ads",
                Integer.MAX_VALUE);
    }

    @Override
    public int getWifiMaxBitrateKbpsForContent() {
        return getIntConfig("max_bit_rate_wifi_content",
                Integer.MAX_VALUE);
    }

    @Override
    public boolean is360VideoSurfaceEnabled() {
        return getBooleanConfig("360_video_surface_enabled", false);
    }

    @Override
    public boolean isAdEnabledLightBox() {
        return getBooleanConfig("enable_ads_lighbox", false);
    }

    @Override
    public boolean isAdEnabledSmartTop() {
        return getBooleanConfig("enable_ads_smarttop", false);
    }

    @Override
    public boolean isAnalyticsViaPlayerTelemetry(){
        return getBooleanConfig("isAnalyticsViaPlayerTelemetry", true);
    }

    @Override
    public boolean isCCPAEnabled() {
        return getBooleanConfig("enable_ccpa3p_check", false);
    }

    @Override
    public boolean isCastEnabled() {
        return getBooleanConfig("enable_cast", false);
    }

    @Override
    public boolean isClientAdCheckSupported() {
        return getBooleanConfig("isClientAdCheckSupported", true);
    }

    @Override
    public boolean isComScoreEnabled() {
        return getBooleanConfig("comscore_enabled", false);
    }

    @Override
    public boolean isConfigEnabled() {
        // Also controls the one-time warning in getOathConfig.
        return configManager.isSetupFinished();
    }

    @Override
    public boolean isCorePlayerUiEnabled() {
        // Passing null to setCorePlayerUiOverride brings back the config lookup; true or false
        // replaces it.
        if (corePlayerUiOverride == null) {
            return getBooleanConfig("new_player_ui_enabled", false);
        } else {
            return corePlayerUiOverride;
        }
    }

    @Override
    public boolean isCoreTelemetryEnabled() {
        return getBooleanConfig("core_telemetry_enabled", false);
    }

    @Override
    public boolean isDRMEnabled() {
        // Both must allow DRM: when the local flag is false the result is false; when it is true
        // the config value decides, with a default of true.
        return drmEnabled ? getBooleanConfig("drm_enabled", true) : drmEnabled;
    }

    @Override
    public boolean isFMP4Enabled() {
        return getBooleanConfig("enable_fmp4", true);
    }

    @Override
    public boolean isGdprEnabled() {
        return getBooleanConfig("enable_gdpr_check", true);
    }

    @Override
    public boolean isLightrayEnabled() {
        return getBooleanConfig("enable_lightray", true);
    }

    @Override
    public boolean isLiveScrubbingAllowed() {
        return getBooleanConfig("live_scrubbing_allowed", false);
    }

    @Override
    public boolean isMultiDisplayCheckSupported() {
        return getBooleanConfig("multi_display_check", true);
    }

    @Override
    public boolean isNetworkCallInstrumentationEnabled() {
        return getBooleanConfig("network_call_inst_enabled", false);
    }

    @Override
    public boolean isNewComscoreImplEnabled() {
        return getBooleanConfig("enable_comscore_new_impl", true);
    }

    @Override
    public boolean isNielsenAnalyticsEnabled() {
        return getBooleanConfig("analytics_nielsen_enabled", true);
    }

    @Override
    public boolean isOMEnabled() {
        // setOMEnabled takes a primitive that is auto-boxed, so once it has been called this
        // override can no longer return to null through that setter.
        if (omEnabledOverride == null) {
            return getBooleanConfig("om_enabled", true);
        } else {
            return omEnabledOverride;
        }
    }

    @Override
    public boolean isOPSSEnabled() {
        return getBooleanConfig("enable_opss", true);
    }

    @Override
    public boolean isPipEnabled() {
        return getBooleanConfig("pip_enabled", false);
    }

    @Override
    public boolean isPopoutEnabled() {
        return getBooleanConfig("PopOutEnabled", false);
    }

    @Override
    public boolean isRetainBackBufferFromKeyframeEnabled() {
        return getBooleanConfig("retain_back_buffer_from_keyframe", false);
    }

    @Override
    public boolean isSapiUserAgentOverrideDisabled() {
        // Domain config only; an app config value for this key has no effect.
        return getOathConfig().getLatestBoolean(
                "sapi_user_agent_override_disabled",
                false);
    }

    @Override
    public boolean isYCrashManagerEnabled() {
        return getBooleanConfig("ycrashManager_enabled", false);
    }

    @Override
    public void setCorePlayerUiOverride(Boolean override) {
        corePlayerUiOverride = override;
    }

    @Override
    public void setDRMEnable(boolean drmEnable) {
        this.drmEnabled = drmEnable;
    }

    @Override
    public void setGlobalLatencyMs(long globalLatencyMs) {
        // Setting 0 clears the override and getGlobalLatencyMs returns to config.
        globalLatencyOverrideMs = globalLatencyMs;
    }

    @Override
    public void setOMEnabled(boolean omEnabled) {
        omEnabledOverride = omEnabled;
    }

    @Override
    public void setRelatedVideoApiBaseUrlOverride(String url) {
        // Null or "" clears the override, because the getter checks with TextUtils.isEmpty.
        relatedVideoApiOverride = url;
    }

    @Override
    public void setSapiStreamsUrlOverride(String url) {
        videoEndPointOverride = url;
    }

    @Override
    public void setThunderballAdbreaksEndpointOverride(String url) {
        thunderballAdbreaksOverride = url;
    }

    @Override
    public void setThunderballBreaksEndpointOverride(String url) {
        thunderballBreaksOverride = url;
    }

    @Override
    public boolean useCustomAdaption() {
        return getBooleanConfig("use_custom_adaption",
                true);
    }

    @Override
    public boolean useCustomBandwidthMeter() {
        return getBooleanConfig("use_custom_bandwidthmeter",
                true);
    }

    @Override
    public boolean useCustomLoadControl() {
        return getBooleanConfig("use_custom_loadcontrol",
                true);
    }

    @Override
    public boolean useHlsPre() {
        return getBooleanConfig("use_hlspre", false);
    }

    @Override
    public boolean useTextureViewWithExoplayer() {
        // Domain config only; the default is true.
        return getOathConfig().getLatestBoolean(
                "use_texture_view_exoplayer",
                true
        );
    }

    @Override
    public boolean watchTogetherAllowAddingToXauthHeader() {
        // Domain config only, with the default taken from the parent class constant.
        return getOathConfig().getLatestBoolean(
                "watch_together_allow_adding_to_xauth_header",
                FeatureProvider.WATCH_TOGETHER_ALLOW_ADDING_TO_XAUTH_HEADER);
    }
}
