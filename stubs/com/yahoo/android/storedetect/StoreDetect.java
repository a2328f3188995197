/*
 * Stand-in for the app store detection SDK (com.yahoo.android.storedetect), which no registry serves:
 * finds the store that installed the app, or else a known store that is on the device.
 */
package com.yahoo.android.storedetect;

import android.content.Context;
import android.content.pm.PackageManager;

public final class StoreDetect {

    private StoreDetect() {
    }

    /** The id of the installing store ({@link AppStore}), else of an installed store, else 0. */
    public static int detectInstallerOrAvailableAppStore(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String installer = packageManager.getInstallerPackageName(context.getPackageName());
        for (AppStore store : AppStore.values()) {
            if (store.installerPackage.equals(installer)) {
                return store.id;
            }
        }
        for (AppStore store : AppStore.values()) {
            try {
                packageManager.getPackageInfo(store.installerPackage, 0);
                return store.id;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not on this device
            }
        }
        return 0;
    }
}
