package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers shared by the sign-in code: its log, the build's debug flag, version numbers, optional
 * classes and the application's manifest meta-data.
 */
public class GlobalUtils {

    private GlobalUtils() {
    }

    /**
     * The sign-in code's log, written through the app's shared log.
     */
    public static class Log {
        private Log() {
        }

        public static void debug(String tag, String message) {
            com.yahoo.mobile.client.share.logging.Log.d(tag, message);
        }

        public static void i(String tag, String message) {
            com.yahoo.mobile.client.share.logging.Log.i(tag, message);
        }

        public static void w(String tag, String message) {
            com.yahoo.mobile.client.share.logging.Log.w(tag, message);
        }

        public static void error(String tag, String message) {
            com.yahoo.mobile.client.share.logging.Log.e(tag, message);
        }

        public static void e(String tag, String message) {
            error(tag, message);
        }

        public static void logDebug(String tag, String message) {
            debug(tag, message);
        }

        public static void logWarning(String tag, String message) {
            w(tag, message);
        }

        public static void logError(String tag, String message) {
            error(tag, message);
        }

        public static void logException(String tag, String message, Throwable throwable) {
            com.yahoo.mobile.client.share.logging.Log.e(tag, message, throwable);
        }
    }

    public static class BuildConfigWrapper {
        private BuildConfigWrapper() {
        }

        /**
         * Whether the app was built debuggable.
         */
        public static boolean isDebug(@NonNull Context context) {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * The account key (YAK) module is in use when its screens are part of the app.
     */
    public static boolean isYakEnabled(@NonNull Context context) {
        return DependencyUtils.isDependencyAvailable();
    }

    /**
     * The text URL-encoded as UTF-8; null stays null.
     */
    @Nullable
    public static String encode(@Nullable String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's own cookies (B and AO from the cookie provider's cache) for the sign-in calls.
     */
    public static class CookieUtils {
        private CookieUtils() {
        }

        /**
         * "name=value" of each cached cookie there is, joined with "; "; empty when there is none.
         */
        @NonNull
        public static String getCookieString(@NonNull Context context) {
            final CookieData cookieData = BCookieProviderFactory.getDefault(context).getCachedCookieData();
            final StringBuilder header = new StringBuilder();
            if (cookieData != null) {
                for (HttpCookie cookie : new HttpCookie[]{cookieData.bCookie, cookieData.aoCookie}) {
                    if (cookie != null) {
                        if (header.length() > 0) {
                            header.append("; ");
                        }
                        header.append(cookie.getName()).append('=').append(cookie.getValue());
                    }
                }
            }
            return header.toString();
        }

        /**
         * A new map holding the Cookie header, empty when there is no cookie.
         */
        @NonNull
        public static Map<String, String> getCookieHeaders(@NonNull Context context) {
            final Map<String, String> headers = new HashMap<>();
            final String cookies = getCookieString(context);
            if (!cookies.isEmpty()) {
                headers.put("Cookie", cookies);
            }
            return headers;
        }
    }

    public static class HashAlgorithmUtils {
        private HashAlgorithmUtils() {
        }

        /**
         * The SHA-256 of the text's UTF-8 bytes as lower-case hex; null for null.
         */
        @Nullable
        public static String computeHash(@Nullable String text) {
            if (text == null) {
                return null;
            }
            try {
                final byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
                final StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class DeviceInfoUtils {
        private DeviceInfoUtils() {
        }

        /**
         * An id of this installation, made once and kept in the sign-in code's preferences.
         */
        @NonNull
        public static synchronized String getDeviceId(@NonNull Context context) {
            String deviceId = Utils.SharedPreferenceUtils.getString(context, "phoenix_device_id");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                Utils.SharedPreferenceUtils.putString(context, "phoenix_device_id", deviceId);
            }
            return deviceId;
        }

        /**
         * The name the user gave the device, else its maker and model.
         */
        @NonNull
        public static String getDeviceName(@NonNull Context context) {
            final String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
        }

        @NonNull
        public static String getDeviceType() {
            return "android";
        }

        /**
         * Compares two dotted version numbers part by part ("8.9.0" before "8.11.0"); a missing part
         * counts as 0. A part that is not a number throws NumberFormatException.
         */
        public static int compareVersions(@NonNull String version1, @NonNull String version2) {
            final String[] parts1 = version1.split("\\.");
            final String[] parts2 = version2.split("\\.");
            for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
                final int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
                final int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
                if (part1 != part2) {
                    return Integer.compare(part1, part2);
                }
            }
            return 0;
        }
    }

    public static class DependencyUtils {
        private DependencyUtils() {
        }

        /**
         * Whether an optional module's class is on the class path.
         */
        public static boolean isDependencyAvailable() {
            return isClassAvailable("com.quatador.mobile.platform.phoenix.core.AccountKeyActivity");
        }

        public static boolean isClassAvailable(@NonNull String className) {
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }

    public static class ApplicationInfoUtils {
        static final String DEFAULT_TOP_LEVEL_DOMAIN = "example.com";

        private ApplicationInfoUtils() {
        }

        /**
         * The meta-data of the application's manifest, or null when it has none or can't be read.
         */
        @Nullable
        public static Bundle getMetaData(@NonNull Context context) {
            try {
                return context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * The manifest meta-data string under key, or defaultValue when there is none.
         */
        public static String getMetaDataString(@NonNull Context context, @NonNull String key, String defaultValue) {
            final Bundle metaData = getMetaData(context);
            if (metaData == null) {
                return defaultValue;
            }
            final String value = metaData.getString(key);
            return value == null ? defaultValue : value;
        }
    }
}
