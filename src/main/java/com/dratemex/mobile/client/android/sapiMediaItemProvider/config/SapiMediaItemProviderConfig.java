/*
 * Holds process-wide settings for the media item provider in one eagerly created singleton. init
 * stores a FeatureManager, an OathVideoConfig, a handler, the ads resolver key and listener, and
 * gets the ConnectivityManager from the feature manager's context. Most getters just forward to
 * one of those two objects, while a few return fields held here. Those objects are set only by
 * init, so init must run before any forwarding getter, or calls such as getAdTimeOut and
 * isSmartPhone throw NullPointerException. Calling init again overwrites the stored references.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.XAuthUtil;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import java.util.Map;
import java.util.Properties;

/**
 * Store config parameters that are being shared by mobile-sapi.
 */

public class SapiMediaItemProviderConfig {
    /**
     * Created when the class loads. getInstance always returns this same object, whose injected
     * fields stay unset until init runs.
     */
    private static final SapiMediaItemProviderConfig instance = new SapiMediaItemProviderConfig();
    private FeatureManager featureManager;
    private SapiMediaItemResponse.SkyhighAdsDelegateResolverListener skyhighAdsDelegateResolverListener;
    private boolean lightRayAvailable;
    private String playerVersion;
    private Handler handler;
    private ConnectivityManager connectivityManager;
    /**
     * Manufacturer and model are read from Build once, when the singleton is constructed, and
     * never change afterward.
     */
    private final String deviceManufacturer = Build.MANUFACTURER;
    private final String deviceModel = Build.MODEL;
    /**
     * Keeps this default until setBucketGroup is called; init never changes it.
     */
    private BucketGroup bucketGroup = BucketGroup.UNDEFINED;
    /**
     * Empty until a full init stores a key. The two-argument init passes the current value back
     * in, so it keeps any key set by an earlier full init.
     */
    private String adsResolverKey = "";

    private SapiMediaItemProviderConfig() {

    }

    /**
     * Writes each entry as key=value followed by a semicolon, e.g. {a=1, b=2} becomes "a=1;b=2;",
     * in the map's iteration order. A null or empty map adds nothing, and a null value is written
     * as the text null.
     */
    private String mapToString(Map<String, String> gdprConsent) {
        StringBuilder stringBuilder = new StringBuilder();
        if (gdprConsent != null && !gdprConsent.isEmpty()) {
            for (Map.Entry<String, String> entry : gdprConsent.entrySet()) {
                stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
            }
        }
        return stringBuilder.toString();
    }

    public static SapiMediaItemProviderConfig getInstance() {
        return instance;
    }

    public boolean forceIsLiveScrubbingAllowed() {
        return featureManager.forceIsLiveScrubbingAllowed();
    }


    /**
     * Uses the feature manager's Wi-Fi timeout only when Wi-Fi network info exists and reports
     * connected. Otherwise, including when no Wi-Fi info is returned, it uses the cellular
     * timeout.
     */
    public long getAdTimeOut() {
        final NetworkInfo activeNetworkWiFi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        long timeout = 0;

        final boolean isWiFiNetworkConnected = activeNetworkWiFi != null && activeNetworkWiFi.isConnected();

        if (isWiFiNetworkConnected) {
            timeout = featureManager.getAdWifiTimeout();
        } else {
            timeout = featureManager.getAdCellTimeout();
        }

        return timeout;
    }

    /**
     * Looks the percentage up by the stored ads resolver key. Any exception from the feature
     * manager propagates to the caller.
     */
    public int getAdsResolverBucketPercentageSkyhigh() throws Exception {
        return featureManager.getAdsResolverBucketPercentageSkyhigh(adsResolverKey);
    }

    public long getAndroidSyncLatencyOffsetMs() {
        return featureManager.getAndroidSyncLatencyOffsetMs();
    }

    public String getApplicationSpaceId() {
        return oathVideoConfig.getApplicationSpaceId();
    }

    /**
     * Hands this whole config to XAuthUtil to produce the auth properties, so init should already
     * have run.
     */
    public Properties getAuthProperties() {
        return XAuthUtil.getXAuthAPIProperties(this);
    }

    public BucketGroup getBucketGroup() {
        return bucketGroup;
    }

    public String getCdn() {
        return featureManager.getCdn();
    }

    public Context getContext() {
        return oathVideoConfig.getContext();
    }

    public String getCookieHeader() {
        return oathVideoConfig.getCookieHeader();
    }

    public String getDevType() {
        return oathVideoConfig.getDevType();
    }

    public String getDeviceClass() {
        return deviceModel;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public boolean getDisplaySyncUiIndicator() {
        return featureManager.getDisplaySyncUiIndicator();
    }

    public String getEffectiveDeviceId() {
        return oathVideoConfig.getEffectiveDeviceId();
    }

    public int getEnv() {
        return oathVideoConfig.getEnv();
    }

    public FeatureManager getFeatureManager() {
        return featureManager;
    }

    public String getGdprConsent() {
        // Flattens the feature manager's consent map into a single string with mapToString.
        return mapToString(featureManager.getGdprConsent());
    }

    public long getGlobalLatencyMs() {
        return featureManager.getGlobalLatencyMs();
    }

    public Map<String, String> getGrowthParams() {
        return featureManager.getGrowthParams();
    }

    public Handler getHandler() {
        return handler;
    }

    public long getMinSyncUiDisplayThresholdMs() {
        return featureManager.getMinSyncUiDisplayThresholdMs();
    }

    public String getNewSapiUserAgent() {
        return featureManager.getNewSapiUserAgent();
    }

    public String getNewUplynkLiveBreakScheme() {
        return featureManager.getNewUplynkLiveBreakScheme();
    }

    public OathVideoConfig getOathVideoConfig() {
        return oathVideoConfig;
    }

    public long getOkHttpClientConnectionTimeoutMs() {
        return featureManager.getOkHttpClientConnectionTimeoutMs();
    }

    /**
     * This getter and the next two read the feature manager's Exo-prefixed OkHttp settings, which
     * are separate from getOkHttpClientConnectionTimeoutMs above.
     */
    public int getOkhttpConnectTimeoutMs() {
        return featureManager.getExoOkhttpConnectTimeoutMs();
    }

    public int getOkhttpReadTimeoutMs() {
        return featureManager.getExoOkhttpReadTimeoutMs();
    }

    public int getOkhttpRetryCount() {
        return featureManager.getExoOkhttpRetryCount();
    }

    public String getOldUplynkLiveBreakScheme() {
        return featureManager.getOldUplynkLiveBreakScheme();
    }

    public long getPauseThresholdMs() {
        return featureManager.getPauseThresholdMs();
    }

    public long getPlayerSyncMaxVideoHeight() {
        return featureManager.getPlayerSyncMaxVideoHeight();
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public String getRegion() {
        return oathVideoConfig.getRegion();
    }

    public String getRelatedVideoApiBaseUrl() {
        return featureManager.getRelatedVideoApiBaseUrl();
    }

    public String getSapiAudioUrl() {
        return featureManager.getSapiAudioUrl();
    }

    public String getSapiUserAgent() {
        return featureManager.getSapiUserAgent();
    }

    public long getSeekThresholdMs() {
        return featureManager.getSeekThresholdMs();
    }

    public String getSite() {
        return oathVideoConfig.getSite();
    }

    public SapiMediaItemResponse.SkyhighAdsDelegateResolverListener getSkyhighAdsDelegateResolverListener() {
        return skyhighAdsDelegateResolverListener;
    }

    public long getTargetSyncThresholdMs() {
        return featureManager.getTargetSyncThresholdMs();
    }

    public String getThunderballAdbreaksEndpoint() {
        return featureManager.getThunderballAdbreaksEndpoint();
    }

    public String getThunderballAdsEndpoint() {
        return featureManager.getThunderballAdsEndpoint();
    }

    public Long getTimeoutDurationMs() {
        return featureManager.getTimeoutDurationMs();
    }

    /**
     * Returns the feature manager's SAPI streams URL under the video endpoint base URL name.
     */
    public String getVideoEndPointBaseUrl() {
        return featureManager.getSapiStreamsUrl();
    }

    public String getW3sServiceUrl() {
        return featureManager.getW3sServiceUrl();
    }

    public int getYvapAdId() {
        return oathVideoConfig.getYvapAdId();
    }

    /**
     * Short form of init: no light ray, an empty player version, a new Handler, the current
     * resolver key and a null resolver listener. A Handler built with no arguments binds to the
     * calling thread's Looper, so this must be called on a thread that has one.
     */
    public void init(@NonNull FeatureManager featureManager, @NonNull OathVideoConfig oathVideoConfig) {
        init(featureManager, oathVideoConfig, false, "", new Handler(), adsResolverKey, null);
    }

    public boolean isAdsOptOut() {
        return oathVideoConfig.isAdsOptOut();
    }

    public boolean isClientAdCheckSupported() {
        return featureManager.isClientAdCheckSupported();
    }

    public boolean isDrmEnabled() {
        return featureManager.isDRMEnabled();
    }

    public boolean isFmp4Enabled() {
        return featureManager.isFMP4Enabled();
    }

    public boolean isHlsPreEnabled() {
        return featureManager.useHlsPre();
    }

    public boolean isIsLightRayAvailable() {
        return lightRayAvailable;
    }

    public boolean isLiveScrubbingAllowed() {
        return featureManager.isLiveScrubbingAllowed();
    }

    public boolean isMultiDisplayCheckSupported() {
        return featureManager.isMultiDisplayCheckSupported();
    }

    public boolean isPipEnabled() {
        return featureManager.isPipEnabled();
    }

    public boolean isSapiUserAgentOverrideDisabled() {
        return featureManager.isSapiUserAgentOverrideDisabled();
    }

    /**
     * True unless the device type occurs inside the word "tablet", because contains is called on
     * the literal. For example, "tablet" gives false and "phone" gives true. A null device type
     * throws NullPointerException.
     */
    public boolean isSmartPhone() {
        return !"tablet".contains(getDevType());
    }

    /**
     * Pushes the bucket's value into the video config before keeping it locally, so both hold the
     * same group. Needs init first.
     */
    public void setBucketGroup(BucketGroup bucketGroup) {
        oathVideoConfig.setPlayerBucket(bucketGroup.getValue());
        this.bucketGroup = bucketGroup;
    }

    /**
     * Stored in the feature manager rather than here, and getGlobalLatencyMs reads from the
     * feature manager too.
     */
    public void setGlobalLatencyMs(long globalLatencyMs) {
        featureManager.setGlobalLatencyMs(globalLatencyMs);
    }

    public boolean watchTogetherAllowAddingToXauthHeader() {
        return featureManager.watchTogetherAllowAddingToXauthHeader();
    }

    /**
     * Full setup. The ConnectivityManager comes from the feature manager's context, not the video
     * config's, so that context must be non-null here. The resolver key is stored last, after the
     * log line.
     */
    public void init(@NonNull FeatureManager featureManager, @NonNull OathVideoConfig oathVideoConfig, boolean lightRayAvailable, String playerVersion, Handler handler, String adsResolverKey,
                     @NonNull SapiMediaItemResponse.SkyhighAdsDelegateResolverListener skyhighAdsDelegateResolverListener) {
        this.featureManager = featureManager;
        this.oathVideoConfig = oathVideoConfig;
        this.lightRayAvailable = lightRayAvailable;
        this.playerVersion = playerVersion;
        this.handler = handler;
        connectivityManager =
                (ConnectivityManager) featureManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.skyhighAdsDelegateResolverListener = skyhighAdsDelegateResolverListener;
        Log.v("SapiProviderConfig", "init success with skyhighAdsDelegateResolverListener = " + skyhighAdsDelegateResolverListener);
        this.adsResolverKey = adsResolverKey;
    }

    /**
     * Null until init. Every OathVideoConfig-backed getter, and setBucketGroup, depends on it.
     */
    private OathVideoConfig oathVideoConfig;
}
