// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {
    private static String deviceType;

    public static void init(Context context) {
        deviceType = Build.MANUFACTURER + "; " + Build.MODEL;
    }

    public static String getDeviceType() {
        return deviceType;
    }
}
