package com.dratemex.mobile.client.android.videoconfig;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;

import java.net.HttpCookie;
import java.util.Locale;

/**
 * What the video services are told about the app and the device: the app's site and device type,
 * its ad id, the region, the device id and the user's cookies (from the B-cookie provider), and
 * whether the user opted out of ads.
 */
public class OathVideoConfig {

    /** The production environment of the video services. */
    public static final int ENV_PRODUCTION = 0;

    private final Context context;
    private final int yvapAdId;
    private String site = "";
    private String devType = "";
    private String playerBucket = "";

    public OathVideoConfig(Context context, int yvapAdId) {
        this.context = context;
        this.yvapAdId = yvapAdId;
    }

    public void setAppParameters(String site, String devType) {
        this.site = site;
        this.devType = devType;
    }

    public Context getContext() {
        return context;
    }

    public String getSite() {
        return site;
    }

    public String getDevType() {
        return devType;
    }

    public int getYvapAdId() {
        return yvapAdId;
    }

    public int getEnv() {
        return ENV_PRODUCTION;
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The app's space id: its package name. */
    public String getApplicationSpaceId() {
        return context.getPackageName();
    }

    public void setPlayerBucket(String playerBucket) {
        this.playerBucket = playerBucket;
    }

    @Nullable
    private CookieData getCookieData() {
        return BCookieProviderFactory.getDefault(context).getCachedCookieData();
    }

    /** The B and AO cookies as a Cookie header, or "" before they are known. */
    public String getCookieHeader() {
        CookieData cookieData = getCookieData();
        StringBuilder header = new StringBuilder();
        if (cookieData != null) {
            for (HttpCookie cookie : new HttpCookie[]{cookieData.bCookie, cookieData.aoCookie}) {
                if (cookie != null) {
                    header.append(cookie.getName()).append('=').append(cookie.getValue()).append(';');
                }
            }
        }
        return header.toString();
    }

    /** The advertising id, or the device id when there is none. */
    public String getEffectiveDeviceId() {
        CookieData cookieData = getCookieData();
        if (cookieData == null) {
            return "";
        }
        return cookieData.advertiserId != null ? cookieData.advertiserId : cookieData.deviceId;
    }

    public boolean isAdsOptOut() {
        CookieData cookieData = getCookieData();
        return cookieData != null && (Boolean.TRUE.equals(cookieData.isOptedOut)
                || Boolean.TRUE.equals(cookieData.limitAdTracking));
    }

    public String getDebugInfo() {
        return "site=" + site + "\ndevType=" + devType + "\nyvapAdId=" + yvapAdId + "\nregion=" + getRegion()
                + "\nplayerBucket=" + playerBucket + "\nadsOptOut=" + isAdsOptOut();
    }
}
