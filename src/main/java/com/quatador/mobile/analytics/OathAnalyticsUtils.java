/*
 * Static helpers that pass through to other classes: flush sends queued events through
 * YIDIdentity, and the two network methods return the network type name that TelemetryLog works
 * out. NetworkTypes holds the string constants for network kinds.
 */
package com.quatador.mobile.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class OathAnalyticsUtils {
    OathAnalyticsUtils() {
    }

    /**
     * If called, flush an event
     */
    public static void flush() {
        YIDIdentity.flushEvents();
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public static String getNetworkType(Context context) {
        return TelemetryLog.getNetworkType(context);
    }

    @NonNull
    public static String networkTypeName(NetworkInfo networkInfo) {
        return TelemetryLog.getNetworkTypeName(networkInfo);
    }

    /**
     * The package-private constructors keep code outside this package from creating instances of
     * these holders.
     */
    public static class NetworkTypes {
        NetworkTypes() {
        }
        public static final String BLUETOOTH = "bluetooth";
        public static final String ETHERNET = "ethernet";
        public static final String UNKNOWN = "unknown";
        public static final String WIFI = "wifi";
        public static final String WWAN = "wwan";
    }
}
