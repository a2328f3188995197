/*
 * Stand-in for the app store detection SDK (com.yahoo.android.storedetect), which no registry serves:
 * the stores it knows, each with the installer id StoreDetect reports and the link to an app's page.
 */
package com.yahoo.android.storedetect;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum AppStore {
    GOOGLE_PLAY(1, "com.android.vending", "market://details?id="),
    AMAZON(2, "com.amazon.venezia", "amzn://apps/android?p=");

    final int id;
    final String installerPackage;
    private final String pageUriPrefix;

    AppStore(int id, String installerPackage, String pageUriPrefix) {
        this.id = id;
        this.installerPackage = installerPackage;
        this.pageUriPrefix = pageUriPrefix;
    }

    /** The store with this id, or null for an unknown one (0: none found). */
    @Nullable
    public static AppStore find(int id) {
        for (AppStore store : values()) {
            if (store.id == id) {
                return store;
            }
        }
        return null;
    }

    /** The link that opens the store's page of the given app. */
    @NonNull
    public Uri getIntentUri(@NonNull String packageName) {
        return Uri.parse(pageUriPrefix + packageName);
    }
}
