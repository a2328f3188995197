/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls.
 */
package com.google.firebase.appindexing;

import android.net.Uri;

/** An android-app://{package}/{scheme}/{host}/{path} referrer: the package is its host part. */
public class AndroidAppUri {
    private final Uri mUri;

    private AndroidAppUri(Uri uri) {
        mUri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException("Not an android-app URI: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return mUri.getHost();
    }
}
