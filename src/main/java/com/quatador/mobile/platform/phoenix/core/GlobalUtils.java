package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    public static class DeviceInfoUtils {
        private DeviceInfoUtils() {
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
