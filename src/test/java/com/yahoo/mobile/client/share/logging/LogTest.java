/*
 * With the level at WARN, a debug line is left out of the log buffer, while the error line (as "T:
 * error-line"), its exception's message and the Log.b line are all kept.
 */
package com.yahoo.mobile.client.share.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void linesBelowTheLevelAreDroppedAndTheRestAreKeptForFeedback() {
        // sLogLevel is static, so WARN stays set for later code in this process.
        Log.sLogLevel = Log.WARN;
        Log.d("T", "debug-line");
        Log.e("T", "error-line", new RuntimeException("cause"));
        Log.b("T", "breadcrumb-line");

        String logs = Log.getLogBuffer().readLogs();
        assertFalse(logs.contains("debug-line"));
        assertTrue(logs.contains("T: error-line"));
        assertTrue(logs.contains("cause"));
        assertTrue(logs.contains("breadcrumb-line"));
    }
}
