/*
 * Forwards each activity's resume and pause to the ActivityLifecycleHandler, which tracks the
 * activity on top. On every resume it also asks a PendingNotificationHandler to show any waiting
 * notification, with the resumed activity as context. The other lifecycle callbacks do nothing.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells the handler which activity is on top and, when one comes to the top, shows an auth
 * notification that arrived while the app was away.
 */
class ActivityLifecycleDetector implements Application.ActivityLifecycleCallbacks {
    interface IPendingNotificationHandler {
        void showPendingNotification(@NonNull Context context);
    }

    private final ActivityLifecycleHandler handler;
    private final IPendingNotificationHandler pendingNotificationHandler;

    ActivityLifecycleDetector(@NonNull ActivityLifecycleHandler handler) {
        this.handler = handler;
        // Made here rather than passed in, so each detector has its own notification handler.
        this.pendingNotificationHandler = new PendingNotificationHandler();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        handler.onActivityResumed(activity);
        // Runs on every resume, not just the first after returning. Whether anything is pending is
        // left to the handler.
        pendingNotificationHandler.showPendingNotification(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        handler.onActivityPaused(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
