/*
 * Static checks that the feedback form runs before sending: an email that is non-empty and matches
 * Android's address pattern, whether an active network is connected, and whether a package is
 * installed.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

/**
 * Checks the feedback form makes before sending.
 */
final class Util {

    private Util() {
    }

    /**
     * TextUtils.isEmpty covers both null and empty text, and matches() requires the whole sequence
     * to fit the pattern.
     */
    static boolean isValidEmail(@Nullable CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * A null context gives false, and so does a package that is absent, since getPackageInfo then
     * throws NameNotFoundException.
     */
    static boolean doesPackageExist(@Nullable Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
