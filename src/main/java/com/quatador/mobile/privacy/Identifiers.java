/*
 * Gathers identifiers about the device, the host app and the locale. getSourceParams names the SDK
 * and the host app's package and version name. getAdIdentifiers collects the Google Play
 * advertising ID when it can be read, plus the Android ID. getLocaleString builds a
 * language-country tag. Every member is static and the constructor throws, so no instance is ever
 * made.
 */
package com.quatador.mobile.privacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class Identifiers {

    // Should never be instantiated.
    @VisibleForTesting
    Identifiers() {
        // Throwing keeps the constructor unusable while it stays visible for tests.
        throw new UnsupportedOperationException();
    }

    @NonNull
    @VisibleForTesting
    static String getAndroidId(@NonNull Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @NonNull
    @VisibleForTesting
    static String getAppVersionName(@NonNull Context context) {
        final String packageName = context.getPackageName();
        // Stays an empty string when the package lookup throws, so callers get a string either
        // way.
        String name = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            name = pInfo.versionName;
        } catch (Exception e) {
            // do nothing
        }
        return name;
    }

    @NonNull
    static Map<String, String> getSourceParams(@NonNull Context context) {
        final Map<String, String> sourceParams = new HashMap<>();
        // A fixed source name and SDK version come first, then the host app's package and version
        // name.
        sourceParams.put("src", "androidprivacysdk");
        sourceParams.put("srcv", "2.10.0");
        sourceParams.put("appsrc", context.getPackageName());
        sourceParams.put("appsrcv", getAppVersionName(context));
        return sourceParams;
    }

    @NonNull
    static Map<String, String> getAdIdentifiers(@NonNull Context context) {
        final Map<String, String> idMap = new HashMap<>();

        // Any of the three checked Play services or IO failures only leaves out the gpaid entry.
        // The Android ID is added either way.
        try {
            String adId = getGooglePlayAdId(context);
            if (adId != null) {
                idMap.put("gpaid", adId);
            }
        } catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException ignored) {
        }
        idMap.put("andid", getAndroidId(context));
        return idMap;
    }

    // Should not be called within the main thread
    @VisibleForTesting
    static String getGooglePlayAdId(@NonNull Context context) throws GooglePlayServicesNotAvailableException, IOException, GooglePlayServicesRepairableException {

        int gpsCheckResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (gpsCheckResult == ConnectionResult.SUCCESS) {
            AdvertisingIdClient.Info adInfo;
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
                return adInfo.getId();
            }
        }

        return null;
    }

    @NonNull
    public static String getLocaleString() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = Stub.Request.DEFAULT_LANGUAGE;
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = Stub.Request.DEFAULT_COUNTRY;
        }
        return language + "-" + country;
    }

    @NonNull
    static String getDashboardNamespace(@NonNull Context context) {
        // Reads the namespace from the app's string resources.
        return context.getResources().getString(R.string.privacy_dashboard_namespace);
    }

}
