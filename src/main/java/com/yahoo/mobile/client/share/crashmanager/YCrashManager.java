/*
 * Records crashes across app runs and adds context to exception logs. start(), reached through any
 * initialize overload, loads or creates a persisted installation id, reads and clears the crash
 * flag, then installs an uncaught-exception handler that sets the flag. Tags and breadcrumbs kept
 * in memory are appended to both crash and handled-exception logs. The latch and the two volatile
 * flags let didCrashOnLastLoad wait until start has finished.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * The program's crash manager: once initialized it marks an uncaught crash so that the next start knows of it
 * ({@link #didCrashOnLastLoad()}), keeps an installation id, custom tags and the last breadcrumbs, and logs
 * handled exceptions with them.
 */
public class YCrashManager {
    private static final String TAG = "YCrashManager";
    private static final String PREFS = "ycrashmanager";
    private static final String KEY_INSTALLATION_ID = "installation_id";
    private static final String KEY_CRASHED = "crashed";
    private static final int MAX_BREADCRUMBS = 100;

    private static final YCrashManager sInstance = new YCrashManager();

    private final ArrayDeque<String> mBreadcrumbs = new ArrayDeque<>();
    private final Map<String, String> mTags = new HashMap<>();
    /**
     * Counted down once, at the end of start(); didCrashOnLastLoad blocks on it.
     */
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private volatile boolean mCrashManagerStarted;
    private volatile boolean mCrashManagerStarting;
    private boolean mCrashedOnLastLoad;
    private String mInstallationId;
    private String mAppId;

    public static YCrashManager getInstance() {
        return sInstance;
    }

    public static void initialize(Application application, String appId) {
        sInstance.start(application, appId);
    }

    public static void initialize(Application application, String appId, boolean enableNativeCrashReporting) {
        sInstance.start(application, appId);
    }

    public static void initialize(Application application, String appId, @Nullable YCrashManagerConfig config) {
        sInstance.start(application, appId);
    }

    private synchronized void start(Application application, String appId) {
        // A second initialize call returns here, so the handler is installed once and the crash
        // flag is read once.
        if (mCrashManagerStarted) return;
        // Set before any work, so a concurrent didCrashOnLastLoad waits on the latch instead of
        // returning false.
        mCrashManagerStarting = true;
        mAppId = appId;
        final SharedPreferences prefs = application.getSharedPreferences(PREFS, Application.MODE_PRIVATE);
        mInstallationId = prefs.getString(KEY_INSTALLATION_ID, null);
        // First run on this install: a random UUID is generated and saved, and later runs reuse
        // it.
        if (mInstallationId == null) {
            mInstallationId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_ID, mInstallationId).apply();
        }
        // Reading and then clearing the flag means each crash is reported on the next start only.
        mCrashedOnLastLoad = prefs.getBoolean(KEY_CRASHED, false);
        prefs.edit().putBoolean(KEY_CRASHED, false).apply();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // commit() writes synchronously, unlike apply(), so the flag is stored before the
            // process dies.
            prefs.edit().putBoolean(KEY_CRASHED, true).commit();
            Log.e(TAG, "uncaught exception in " + thread.getName() + breadcrumbText(), throwable);
            // Passing on to the earlier handler keeps its behaviour, such as ending the process.
            if (previous != null) previous.uncaughtException(thread, throwable);
        });
        mCrashManagerStarted = true;
        mStarted.countDown();
    }

    public boolean isCrashManagerStarted() {
        return mCrashManagerStarted;
    }

    /** Whether the app's previous run ended in an uncaught exception; waits for the start when one is under way. */
    public static boolean didCrashOnLastLoad() throws InterruptedException {
        // Gives false when initialize was never called; the latch keeps a caller from reading the
        // flag before start() has set it.
        if (!sInstance.mCrashManagerStarting) return false;
        sInstance.mStarted.await();
        return sInstance.mCrashedOnLastLoad;
    }

    @Nullable
    public static String getInstallationId() {
        return sInstance.mInstallationId;
    }

    public static void addTags(Map<String, String> tags) {
        synchronized (sInstance) {
            sInstance.mTags.putAll(tags);
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        synchronized (sInstance) {
            // Keeps at most 100 entries: at the limit, the oldest is dropped before the new one is
            // added.
            if (sInstance.mBreadcrumbs.size() == MAX_BREADCRUMBS) sInstance.mBreadcrumbs.removeFirst();
            sInstance.mBreadcrumbs.addLast(breadcrumb);
        }
    }

    /** Reports an exception that the app caught, with the tags and breadcrumbs so far. */
    public static void logHandledException(Throwable throwable) {
        // Does nothing until initialize has finished.
        if (!sInstance.mCrashManagerStarted) return;
        Log.e(TAG, "handled exception (app " + sInstance.mAppId + ")" + sInstance.breadcrumbText(), throwable);
    }

    private synchronized String breadcrumbText() {
        return "; tags " + mTags + "; breadcrumbs " + mBreadcrumbs;
    }
}
