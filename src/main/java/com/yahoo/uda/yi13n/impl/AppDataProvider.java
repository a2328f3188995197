/*
 * Builds an AppData snapshot of the host app and publishes it to observers each time updateData
 * runs. The snapshot holds the app name, app type, version name, version code and a partner-match
 * flag. Name, type and version name come from the supplied Properties, with the package manager as
 * the fallback for the version name, while the version code always comes from the package manager.
 * The partner flag reads a system property through reflection, splits it on semicolons and checks
 * the lowercased entries against a fixed table of package names and categories.
 */
package com.yahoo.uda.yi13n.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.AppData;
import com.yahoo.uda.yi13n.internal.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AppDataProvider extends ProviderBase {

    public AppDataProvider(String name, QueueBase looper,
                           Properties properties, Context context) {
        super(name, looper, properties, context);
    }

    /**
     * get the application version code
     * @return - app version code
     */
    private String getAppVersionCode() {
        // The int versionCode is turned into its decimal string, so 42 becomes "42"; any
        // exception, including a missing package, yields "" instead.
        try {
            PackageInfo pInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            int cVn = pInfo.versionCode;
            return Integer.valueOf(cVn).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * get the application name
     * @return - app name
     */
    private String getAppName() {
        return mProperties.getProperty("appname", "not set");
    }

    /**
     * get the application type
     */
    private String getAppType() {
        return  mProperties.getProperty("apptype", "prod");
    }

    /**
     * get the application version name, if not set in property use the package's version name
     */
    private String getAppVersionName() {
        // Only a null property triggers the package lookup, so an "appvers" set to an empty string
        // is returned as is.
        String versionName = mProperties.getProperty("appvers");
        if (versionName == null) {
            // The empty default is kept if the package lookup throws, so a failed lookup does not
            // surface as an exception.
            versionName = "";
            try {
                PackageInfo pInfo = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (Exception e) {
            }
        }
        return versionName;
    }

    /**
     * get yahoo partner ID from system properties
     */
    @SuppressLint("PrivateApi")
    private String getPartnerId() {
        String partnerId = null;
        Class<?> clazz;
        Method get = null;
        try {
            // SystemProperties is a hidden platform class reached through reflection, which is why
            // the lint check is suppressed; any reflection failure is printed and null is
            // returned.
            clazz = Class.forName("android.os.SystemProperties");
            if (clazz != null) {
                get = clazz.getMethod("get", String.class);
                if (get != null) {
                    partnerId = (String) get.invoke(null, "ro.csc.oath.partnerid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return partnerId;
    }

    /**
     * get the current app's package name
     */
    private String getPackageName() {
        String pkg = "";
        try {
            pkg =  mContext.getPackageName();
        } catch (Throwable ignored){
        }
        // A null package name becomes "", so matchesPartnerCategory can call equalsIgnoreCase on
        // it without a null check.
        return (pkg != null) ? pkg : "";
    }

    /**
     * verify if partner ID matches yahoo package name
     */
    private boolean matchesPartnerCategory(String packageName, List<String> idList) {
        // Each package is paired with exactly one category. For example, the entries ["finance",
        // "news"] match the finance and yahoo packages but not sportacular or weather.
        if (packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.finance") &&
                idList.contains("finance")) {
            return true;
        }
        if (packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.yahoo") &&
                idList.contains("news")) {
            return true;
        }
        if (packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.sportacular") &&
                idList.contains("sports")) {
            return true;
        }
        return packageName.equalsIgnoreCase("com.yahoo.mobile.client.android.weather") &&
                idList.contains("weather");
    }

    /**
     * verify if there is match with the partner package name
     */
    private boolean hasPartnerMatch() {
        String partnerId = getPartnerId();
        // A null or empty property, or "none" in any letter case, means there is no partner and
        // the result is false.
        if (!Utils.isEmpty(partnerId) && !partnerId.equalsIgnoreCase("none")) {
            // Entries are lowercased but not trimmed, so any whitespace around a separator stays
            // part of the entry.
            String[] array = partnerId.split(";");
            ArrayList<String> idList = new ArrayList<>();
            for (int x = 0; x < array.length; x++) {
                String idEntry = array[x];
                idList.add(idEntry.toLowerCase());
            }
            String packageName = getPackageName();
            return matchesPartnerCategory(packageName, idList);
        }
        return false;
    }

    /**
     * update cached app data
     */
    @Override
    protected void updateData() {
        // The superclass update runs first; the new AppData then replaces mData before observers
        // are notified.
        super.updateData();
        String version = getAppVersionName();
        String code = getAppVersionCode();
        String name = getAppName();
        String type = getAppType();
        boolean matches = hasPartnerMatch();
        mData = new AppData(name, version, code, type, matches);
        notifyObservers();
    }

    protected static void wipe() {
    }
}
