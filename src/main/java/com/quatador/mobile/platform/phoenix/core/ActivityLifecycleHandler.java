package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Knows the app's activity on top (the last one resumed and not yet paused), without keeping it alive.
 */
class ActivityLifecycleHandler {
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Nullable
    synchronized Activity getCurrentActivity() {
        return currentActivity.get();
    }

    synchronized void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    synchronized void onActivityPaused(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
