/*
 * Captures a one-time snapshot, when constructed, of the device's OS release, model and
 * manufacturer plus this app's package name, version and files directory. The getters only return
 * those stored values and never refresh them.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Store device information
 */
public final class DeviceInfo {
    private Context mContext;

    // Device Info
    private String mAndroidVersion;
    private String mDeviceModel;
    private String mDeviceManufacturer;

    // App Info
    private String mAppPackageName;
    private String mAppVersionName;
    private int mAppVersionCode;
    private String mFilePath;

    public DeviceInfo(Context context) {
        mContext = context;
        loadFromContext(mContext);
    }

    private void loadFromContext(Context context) {
        mAndroidVersion = Build.VERSION.RELEASE;
        mDeviceModel = Build.MODEL;
        mDeviceManufacturer = Build.MANUFACTURER;

        // The device fields are set before this lookup, so they stay filled even when the package
        // lookup fails.
        final PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            mAppVersionCode = info.versionCode;
            mAppVersionName = info.versionName;
            mAppPackageName = info.packageName;
            // The files path stays null when the directory is unavailable.
            if(context.getFilesDir() != null)
                mFilePath = context.getFilesDir().getAbsolutePath();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the app fields keep their defaults: null strings and a version code of 0.
            e.printStackTrace();
        }
    }

    public String getAndroidVersion() {
        return mAndroidVersion;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersionCode() {
        return mAppVersionCode;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public String getDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getFilePath() { return mFilePath; }
}
