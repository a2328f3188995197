package com.yahoo.mobile.client.share.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Runs at once when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else sHandler.post(runnable);
    }

    public static void postDelayedToUiThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
