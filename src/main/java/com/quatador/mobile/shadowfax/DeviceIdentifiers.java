/*
 * Static factories that each fill one part of RequestData, taking their values from the package
 * manager, Build, the secure settings, the default locale and time zone, and ShadowfaxUtil. They
 * hold no state, so each call reads the values afresh.
 */
package com.quatador.mobile.shadowfax;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.TimeZone;

/** What a registration tells about the app, the system and the device. */
final class DeviceIdentifiers {
    private DeviceIdentifiers() {
    }

    static RequestData.AppInfo createAppInfo(Context context) {
        final RequestData.AppInfo app = new RequestData.AppInfo();
        app.appId = context.getPackageName();
        try {
            // versionName is the manifest's version string, which can be null; when the
            // own-package lookup fails, an empty string is sent instead.
            app.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            app.appVersion = "";
        }
        return app;
    }

    static RequestData.OsInfo createOsInfo() {
        final RequestData.OsInfo os = new RequestData.OsInfo();
        // A fixed name; only the release string varies between devices.
        os.name = "android";
        os.version = Build.VERSION.RELEASE;
        return os;
    }

    static RequestData.DeviceIdsInfo createDeviceIdsInfo(Context context) {
        final RequestData.DeviceIdsInfo ids = new RequestData.DeviceIdsInfo();
        // The system's ANDROID_ID setting, read through the content resolver.
        ids.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Taken from ShadowfaxUtil, so the registration carries the same bcookie that the rest of
        // the package uses.
        ids.bcookie = ShadowfaxUtil.getBCookie(context);
        return ids;
    }

    static RequestData.DeviceInfo createDeviceInfo(Context context) {
        final RequestData.DeviceInfo device = new RequestData.DeviceInfo();
        device.manufacturer = Build.MANUFACTURER;
        device.model = Build.MODEL;
        // Locale.toString joins language and country with an underscore, for example "en_US".
        device.locale = Locale.getDefault().toString();
        // The zone's ID such as "Europe/Paris", not its current offset.
        device.timezone = TimeZone.getDefault().getID();
        return device;
    }
}
