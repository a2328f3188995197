package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;

/** A cookie jar in the app's preferences. */
public class SharedPreferencesCookieJar implements CookieJar {
    private final Context context;

    public SharedPreferencesCookieJar(Context context) {
        this.context = context;
    }
}
