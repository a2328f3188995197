/*
 * Holds the request parameters and builds the JSON body that HttpTransport posts. Every instance
 * field is set once in the constructor. The static appId and shortName come from the first
 * instance's context and are shared by all later ones. getBody assembles identity, version, device
 * and id fields, the sdk map, a "cf" filter map with the install time, and raw debug strings. The
 * getters let HttpTransport rebuild an instance with device identifiers taken from cookie data.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.SdkInfo;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.SemanticVersion;
import com.yahoo.android.yconfig.internal.utils.DeviceUtils;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents request body
 */
public class ParameterProvider {
    private final Context context;
    private final List<SdkInfo> sdkInfoList;
    private final ResponseType responseType;
    private final String di;
    private final String advertiserId;
    private final String androidId;
    private final String latestChangeIndex;
    private Hashtable<String, String> filterData;

    private static String appId;
    private static String shortName;

    /**
     * toString returns the lowercase wire value that getBody sends as "responseType".
     */
    public enum ResponseType {
        ASSIGNED("assigned"),
        ALL("all");

        private final String val;

        ResponseType(String val) {
            this.val = val;
        }

        @Override
        public String toString() {
            return val;
        }
    }

    /**
     * Shorthand that always requests ASSIGNED.
     */
    public ParameterProvider(Context context, List<SdkInfo> sdkInfo, String di, String changeIndex,
                             Hashtable<String, String> filterData, String advertiserId, String androidId) {
        this(context, sdkInfo, ResponseType.ASSIGNED, di, changeIndex, filterData, advertiserId, androidId);
    }

    public ParameterProvider(Context context, List<SdkInfo> sdkInfo, ResponseType type, String di,
                             String changeIndex, Hashtable<String, String> filterData, String advertiserId,
                             String androidId) {
        this.context = context;
        this.sdkInfoList = sdkInfo;
        this.responseType = type;
        this.di = di;
        this.advertiserId = advertiserId;
        this.androidId = androidId;
        this.latestChangeIndex = changeIndex;
        this.filterData = filterData;

        // Both are set together, so after the first instance the package name and short name of
        // later contexts are ignored.
        if (appId == null && shortName == null) {
            appId = context.getPackageName();
            shortName = context.getString(R.string.PROPERTY_SHORTNAME);
        }
    }

    /**
     * Returns the install time in seconds, or -1 when the package lookup fails; e.g. 1500000000123
     * ms becomes 1500000000.
     */
    private long getFirstInstallTime() {
        long firstInstallTime = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                firstInstallTime = packageInfo.firstInstallTime / 1000;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("YCONFIG", "first install time error", e);
        }

        return firstInstallTime;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getAndroidId() {
        return androidId;
    }

    /**
     * On a JSONException the error is counted and logged, and the fields added up to that point
     * are still returned.
     */
    public String getBody() {
        JSONObject json = new JSONObject();

        try {
            String osVersionString = ApplicationCore.makeVersionString(context);
            String platformVersionString = Build.VERSION.RELEASE;

            json.put("responseType", responseType.toString());
            json.put("locale", Locale.getDefault().toString());
            json.put("appId", appId);
            json.put("shortName", shortName);
            json.put("os", "Android");
            // appVersion and osVersion are sent only when the version passes validation, while the
            // raw strings always go under "debug".
            if (SemanticVersion.isSemanticVersionValid(osVersionString)) {
                json.put("appVersion", SemanticVersion.convertShortVersionString(SemanticVersion.getSemanticVersionFromOSVersionString(osVersionString)));
            }
            if (SemanticVersion.isSemanticVersionValid(platformVersionString)) {
                json.put("osVersion", SemanticVersion.convertShortVersionString(SemanticVersion.getSemanticVersionFromOSVersionString(platformVersionString)));
            }

            String customizedDeviceType = context.getString(R.string.CUSTOMIZE_DEVICE_TYPE);
            String deviceType = null;

            // A non-empty CUSTOMIZE_DEVICE_TYPE resource wins. Otherwise detection checks
            // television mode first, then tablet, then defaults to smartphone.
            if (Utils.isEmpty(customizedDeviceType)) {
                UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                    deviceType = "tv";
                } else if (DeviceUtils.isTablet(context)) {
                    deviceType = "tablet";
                } else {
                    deviceType = "smartphone";
                }
            } else {
                deviceType = customizedDeviceType;
            }

            json.put("deviceType", deviceType);
            // Null or empty ids are left out of the body rather than sent empty.
            if (!Utils.isEmpty(di)) {
                json.put("di", di);
            }
            if (!Utils.isEmpty(advertiserId)) {
                json.put("advertiserId", advertiserId);
            }
            if (!Utils.isEmpty(androidId)) {
                json.put("androidId", androidId);
            }

            // A change index of "0" is treated like none and omitted.
            if (!Utils.isEmpty(latestChangeIndex) && !latestChangeIndex.equals("0")) {
                json.put("lastChangeIndex", latestChangeIndex);
            }

            // "sdks" is always sent, as {} when the list is null. Entries are keyed by package
            // name, so a repeated package keeps only the last version.
            JSONObject sdks = new JSONObject();
            if (sdkInfoList != null) {
                for (SdkInfo info : sdkInfoList) {
                    JSONObject item = new JSONObject();
                    item.put("version", info.getVersion());
                    sdks.put(info.getPackageName(), item);
                }
            }
            json.put("sdks", sdks);

            JSONObject cf = new JSONObject();
            if (filterData != null && filterData.size() > 0) {
                // Copies every filter entry into cf; a "_ycfi" key here is overwritten below when
                // an install time is known.
                for (String key : filterData.keySet()) {
                    cf.put(key, filterData.get(key));
                }
            }

            long firstInstallTime = getFirstInstallTime();
            // The -1 failure value is excluded by this check.
            if (firstInstallTime > 0) {
                // add as the first install time
                cf.put("_ycfi", String.valueOf(firstInstallTime));
            }

            // cf is omitted when no filter data and no install time were added.
            if (cf.length() > 0) {
                json.put("cf", cf);
            }

            JSONObject debug = new JSONObject();
            debug.put("appVerRaw", osVersionString);
            debug.put("osVerRaw", platformVersionString);
            json.put("debug", debug);

        } catch (JSONException e) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "ParameterProvider error", e);
        }
        return json.toString();
    }

    public String getDI() {
        return di;
    }

    public Hashtable<String, String> getFilterData() {
        return filterData;
    }

    public String getLatestChangeIndex() {
        return latestChangeIndex;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public List<SdkInfo> getSdkInfo() {
        return sdkInfoList;
    }
}
