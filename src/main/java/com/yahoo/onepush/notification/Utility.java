package com.yahoo.onepush.notification;

import android.os.Handler;
import android.os.Looper;

/** Helpers of the notification service. */
public final class Utility {
    private Utility() {
    }

    /** Runs the task on the main thread (at once when called there). */
    public static void invokeTaskInMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
