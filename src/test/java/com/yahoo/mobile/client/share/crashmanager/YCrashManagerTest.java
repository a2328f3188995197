/*
 * Checks YCrashManager's use of the ycrashmanager shared preferences. A crashed flag left by the
 * last run makes didCrashOnLastLoad true after initialize, which clears the flag so it is reported
 * for one run only; a stored installation id is kept. The uncaught-exception handler that
 * initialize leaves in place sets the flag again for the next run.
 */
package com.yahoo.mobile.client.share.crashmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YCrashManagerTest {

    @Test
    public void aCrashMarkedByTheLastRunIsReportedOnceAndTheInstallationIdStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Before initialize there is no crash from the last load.
        assertFalse(YCrashManager.didCrashOnLastLoad());
        SharedPreferences prefs = app.getSharedPreferences("ycrashmanager", Application.MODE_PRIVATE);
        // commit writes synchronously, so initialize sees both values.
        prefs.edit().putBoolean("crashed", true).putString("installation_id", "install-1").commit();

        YCrashManager.initialize(app, "key");

        assertTrue(YCrashManager.getInstance().isCrashManagerStarted());
        assertTrue(YCrashManager.didCrashOnLastLoad());
        // The flag is cleared as soon as it has been read.
        assertFalse(prefs.getBoolean("crashed", true));
        assertEquals("install-1", YCrashManager.getInstallationId());

        // an uncaught exception marks the crash for the next run
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertNotNull(handler);
        // The default handler is cleared, so only the captured handler is exercised by the direct
        // call below.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException ignored) {
            // the previous handler may rethrow
        }
        // The handler wrote the crashed flag back for the next run.
        assertTrue(prefs.getBoolean("crashed", false));
    }
}
