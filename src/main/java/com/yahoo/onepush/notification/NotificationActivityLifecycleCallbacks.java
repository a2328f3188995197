/*
 * Counts activities that have started and not yet stopped, in a static counter guarded by the
 * class lock. The step from zero to one started activity resumes every connection through
 * NotificationService, and the step down to zero pauses them. Those service calls are made after
 * the lock is released.
 */
package com.yahoo.onepush.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's started activities: the comet connections pause when the app goes to the
 * background and resume when it comes back.
 */
public class NotificationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static int startedActivities;

    /**
     * Takes the same class lock as the callbacks, so it sees their latest count.
     */
    public static synchronized boolean inForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final boolean resume;
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            // The post-increment compares the old count, so only the step from 0 to 1 resumes.
            resume = startedActivities++ == 0;
        }
        if (resume) {
            NotificationService.resumeAll();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final boolean pause;
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            // Clamped at zero so a stop without a matching start cannot make the count negative. A
            // stop at zero still gives pause true and pauses again.
            startedActivities = Math.max(0, startedActivities - 1);
            pause = startedActivities == 0;
        }
        if (pause) {
            NotificationService.pauseAll();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
