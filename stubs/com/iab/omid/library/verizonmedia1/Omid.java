// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1;

import android.content.Context;

public final class Omid {
    private static final OmidInitializer INITIALIZER = new OmidInitializer();

    private Omid() {
    }

    public static String getVersion() {
        return INITIALIZER.getVersion();
    }

    /** Starts the SDK for the app; false when the API version is not supported. */
    public static boolean activateWithOmidApiVersion(String apiVersion, Context context) {
        if (!INITIALIZER.isSupported(apiVersion)) return false;
        INITIALIZER.initialize(context.getApplicationContext());
        return true;
    }

    public static boolean isActive() {
        return INITIALIZER.isInitialized();
    }
}
