/*
 * Gathers the video SDK's settings behind one object. Most getters pass straight through to the
 * feature provider, and the privacy getters ask the privacy manager for the context on each call.
 * The only value held here is the open measurement whitelist, which is set from outside after
 * parsing. Nothing read from the provider or the privacy manager is cached, so each call sees
 * their current values.
 */
package com.dratemex.mobile.client.android.videoconfig.config;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.quatador.mobile.privacy.ConsentRecord;
import com.quatador.mobile.privacy.PrivacyTrapsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The video SDK's settings: those of its feature provider (remote config with defaults), the
 * user's privacy state (GDPR jurisdiction and consent, sale opt-out) from the privacy manager, and
 * the open measurement whitelist that the SDK parsed.
 */
public class FeatureManager {

    /**
     * Passed to the privacy manager and to the Play services check, and returned by getContext.
     */
    private final Context context;
    private final FeatureProvider featureProvider;
    /**
     * Used only by getDebugInfo.
     */
    private final GoogleApiAvailability googleApiAvailability;
    /**
     * Starts empty and is only ever replaced by a new list, so getParsedWhitelist never returns
     * null.
     */
    private List<String> parsedWhitelist = new ArrayList<>();

    public FeatureManager(Context context, FeatureProvider featureProvider, GoogleApiAvailability googleApiAvailability) {
        this.context = context;
        this.featureProvider = featureProvider;
        this.googleApiAvailability = googleApiAvailability;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the feature provider's remote config has finished its setup. */
    public boolean isConfigFinished() {
        return featureProvider.isConfigEnabled();
    }

    /** Whether GDPR handling is on and the user is in a GDPR jurisdiction. */
    public boolean isGDPR() {
        // The provider flag is checked first. When it is off, the privacy manager is not asked and
        // the answer is false, whatever the user's jurisdiction.
        return featureProvider.isGdprEnabled() && PrivacyTrapsManager.with(context).isGDPR();
    }

    public Map<String, String> getGdprConsent() {
        // Returned whether or not isGDPR holds; this method does not check it.
        return PrivacyTrapsManager.with(context).getConsentRecord();
    }

    public boolean isSellOptedOut() {
        // When there is no current consent record, the user counts as not opted out.
        ConsentRecord consentRecord = PrivacyTrapsManager.with(context).getCurrentConsentRecord();
        return consentRecord != null && consentRecord.isSellOptedOut();
    }

    public boolean isCrashManagerEnabled() {
        return featureProvider.isYCrashManagerEnabled();
    }

    public boolean isNielsenEnabled() {
        return featureProvider.isNielsenAnalyticsEnabled();
    }

    /**
     * Whatever the provider throws passes to the caller, so callers must handle a failed lookup
     * for the app id.
     */
    public int getAdsResolverBucketPercentageSkyhigh(String appId) throws Exception {
        return featureProvider.getAdsResolverBucketPercentageSkyhigh(appId);
    }

    /**
     * The base URL of the streams endpoint; getDebugInfo prints it as well.
     */
    public String getSapiStreamsUrl() {
        return featureProvider.getVideoEndPointBaseUrl();
    }

    public String getSapiAudioUrl() {
        return featureProvider.getAudioEndPointBaseUrl();
    }

    /** The CDN that stream URLs are asked for; null leaves the choice to the service. */
    @Nullable
    public String getCdn() {
        return null;
    }

    /** The growth experiment parameters added to stream requests; none are set here. */
    public Map<String, String> getGrowthParams() {
        return Collections.emptyMap();
    }

    public void setGlobalLatencyMs(long globalLatencyMs) {
        // Nothing is stored here: the value goes to the provider, and getGlobalLatencyMs reads
        // from the provider too.
        featureProvider.setGlobalLatencyMs(globalLatencyMs);
    }

    public void setParsedWhitelist(List<String> parsedWhitelist) {
        // Stores a copy, so later changes to the caller's list do not alter the whitelist. A null
        // list throws from the ArrayList constructor.
        this.parsedWhitelist = new ArrayList<>(parsedWhitelist);
    }

    public List<String> getParsedWhitelist() {
        // Returns the held list itself, not a copy, so changes a caller makes are seen by later
        // callers.
        return parsedWhitelist;
    }

    public String getDebugInfo() {
        // Every part is read fresh when this is called, one key=value pair per line.
        // googlePlayServices is true only when the availability check returns
        // ConnectionResult.SUCCESS.
        return "configFinished=" + isConfigFinished() + "\nGDPR=" + isGDPR() + "\nsapiStreamsUrl=" + getSapiStreamsUrl()
                + "\nOM=" + isOMEnabled() + "\nDRM=" + isDRMEnabled() + "\ngooglePlayServices="
                + (googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }

    /**
     * From here to the end, each getter returns the provider's value unchanged and reads it on
     * every call.
     */
    public boolean forceIsLiveScrubbingAllowed() {
        return featureProvider.forceIsLiveScrubbingAllowed();
    }

    /**
     * The cellular and wifi ad timeouts are two separate provider values.
     */
    public long getAdCellTimeout() {
        return featureProvider.getAdCellTimeout();
    }

    public long getAdWifiTimeout() {
        return featureProvider.getAdWifiTimeout();
    }

    public long getAndroidSyncLatencyOffsetMs() {
        return featureProvider.getAndroidSyncLatencyOffsetMs();
    }

    public boolean getDisplaySyncUiIndicator() {
        return featureProvider.getDisplaySyncUiIndicator();
    }

    public int getExoOkhttpConnectTimeoutMs() {
        return featureProvider.getExoOkhttpConnectTimeoutMs();
    }

    public int getExoOkhttpReadTimeoutMs() {
        return featureProvider.getExoOkhttpReadTimeoutMs();
    }

    public int getExoOkhttpRetryCount() {
        return featureProvider.getExoOkhttpRetryCount();
    }

    public long getGlobalLatencyMs() {
        return featureProvider.getGlobalLatencyMs();
    }

    public String getLogVideoDirectUrl() {
        return featureProvider.getLogVideoDirectUrl();
    }

    public long getMinSyncUiDisplayThresholdMs() {
        return featureProvider.getMinSyncUiDisplayThresholdMs();
    }

    public String getNewSapiUserAgent() {
        return featureProvider.getNewSapiUserAgent();
    }

    public String getNewUplynkLiveBreakScheme() {
        return featureProvider.getNewUplynkLiveBreakScheme();
    }

    public List<String> getNtpServerList() {
        return featureProvider.getNtpServerList();
    }

    public long getOkHttpClientConnectionTimeoutMs() {
        return featureProvider.getOkHttpClientConnectionTimeoutMs();
    }

    public String getOldUplynkLiveBreakScheme() {
        return featureProvider.getOldUplynkLiveBreakScheme();
    }

    public String getOmSdkWhitelist() {
        return featureProvider.getOmSdkWhitelist();
    }

    public long getPauseThresholdMs() {
        return featureProvider.getPauseThresholdMs();
    }

    public long getPlayerSyncMaxVideoHeight() {
        return featureProvider.getPlayerSyncMaxVideoHeight();
    }

    public String getRelatedVideoApiBaseUrl() {
        return featureProvider.getRelatedVideoApiBaseUrl();
    }

    public String getSapiUserAgent() {
        return featureProvider.getSapiUserAgent();
    }

    public long getSeekThresholdMs() {
        return featureProvider.getSeekThresholdMs();
    }

    public List<String> getSurfaceWorkaroundDeviceList() {
        return featureProvider.getSurfaceWorkaroundDeviceList();
    }

    public long getTargetSyncThresholdMs() {
        return featureProvider.getTargetSyncThresholdMs();
    }

    public String getThunderballAdbreaksEndpoint() {
        return featureProvider.getThunderballAdbreaksEndpoint();
    }

    public String getThunderballAdsEndpoint() {
        return featureProvider.getThunderballAdsEndpoint();
    }

    /**
     * The boxed Long from the provider is returned as it is; unboxing it into a long throws if it
     * is null.
     */
    public Long getTimeoutDurationMs() {
        return featureProvider.getTimeoutDurationMs();
    }

    public boolean getUseServerSync() {
        return featureProvider.getUseServerSync();
    }

    public String getW3sServiceUrl() {
        return featureProvider.getW3sServiceUrl();
    }

    public boolean isAnalyticsViaPlayerTelemetry() {
        return featureProvider.isAnalyticsViaPlayerTelemetry();
    }

    public boolean isCCPAEnabled() {
        return featureProvider.isCCPAEnabled();
    }

    public boolean isClientAdCheckSupported() {
        return featureProvider.isClientAdCheckSupported();
    }

    /**
     * Also printed by getDebugInfo as DRM.
     */
    public boolean isDRMEnabled() {
        return featureProvider.isDRMEnabled();
    }

    public boolean isFMP4Enabled() {
        return featureProvider.isFMP4Enabled();
    }

    public boolean isLiveScrubbingAllowed() {
        return featureProvider.isLiveScrubbingAllowed();
    }

    public boolean isMultiDisplayCheckSupported() {
        return featureProvider.isMultiDisplayCheckSupported();
    }

    public boolean isNewComscoreImplEnabled() {
        return featureProvider.isNewComscoreImplEnabled();
    }

    public boolean isOPSSEnabled() {
        return featureProvider.isOPSSEnabled();
    }

    public boolean isPipEnabled() {
        return featureProvider.isPipEnabled();
    }

    public boolean isSapiUserAgentOverrideDisabled() {
        return featureProvider.isSapiUserAgentOverrideDisabled();
    }

    public boolean useHlsPre() {
        return featureProvider.useHlsPre();
    }

    public boolean watchTogetherAllowAddingToXauthHeader() {
        return featureProvider.watchTogetherAllowAddingToXauthHeader();
    }

    /**
     * IsOMEnabledProviderImpl reports this flag to the player, and getDebugInfo prints it as OM.
     */
    public boolean isOMEnabled() {
        return featureProvider.isOMEnabled();
    }

    /**
     * A plain pass-through flag; this class does not apply it to the parsed whitelist.
     */
    public boolean enforceOmSdkWhitelist() {
        return featureProvider.enforceOmSdkWhitelist();
    }
}
