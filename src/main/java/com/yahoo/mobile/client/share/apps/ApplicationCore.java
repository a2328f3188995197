package com.yahoo.mobile.client.share.apps;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/** The base class of the program's Application: the app's version string and its HTTP User-Agent. */
public class ApplicationCore extends Application {

    /** The app's version name, or "" when the package manager doesn't know it. */
    public static String makeVersionString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The User-Agent that the app's HTTP calls send: app name and version, then the device. */
    public static class UserAgentContainer {
        private final String mUserAgent;

        public UserAgentContainer(Context context) {
            mUserAgent = context.getPackageName() + "/" + makeVersionString(context)
                    + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }

        public String getUserAgent(Context context) {
            return mUserAgent;
        }
    }
}
