/*
 * Starts analytics with a development configuration, then logs two events through two entry
 * points. It then polls the yi13n directory under the app's files dir until some batch file holds
 * each event name. Each poll flushes first, and the test fails after 20 seconds.
 */
package com.quatador.mobile.analytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The app starts analytics as its application does; an event it logs is batched on disk for upload. */
@RunWith(RobolectricTestRunner.class)
public class OathAnalyticsTest {

    @Test
    public void aLoggedEventIsStoredInABatchForTheCollectionServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Init has to finish before either event is logged.
        OathAnalytics.with(application, "flurry-key", 964312655L)
                .environment(Config.Environment.DEVELOPMENT)
                .flavor(Config.Flavor.DEVELOPMENT)
                .logLevel(Config.LogLevel.NONE)
                .init();

        OathAnalytics.logEvent("ec_item_tap", Config.EventType.STANDARD, Config.EventTrigger.TAP,
                EventParamMap.withDefaults().customParams(Collections.singletonMap("sec", "home")));
        // Null params, which the standard event allows, take the defaults.
        Analytics.getInstance().logStandardEvent("ec_page_view", Config.EventType.STANDARD,
                Config.EventTrigger.SCREEN_VIEW, Config.EventContainerType.UNKNOWN, null);

        // Batches are expected under files/yi13n.
        File dir = new File(application.getFilesDir(), "yi13n");
        long end = System.currentTimeMillis() + 20_000;
        // Both names must be found. Each pass flushes and sleeps 200 ms, giving about 100 passes
        // before the deadline assertion fails.
        while (!batchesHold(dir, "ec_item_tap") || !batchesHold(dir, "ec_page_view")) {
            assertTrue("no batch holds the event", System.currentTimeMillis() < end);
            OathAnalyticsUtils.flush();
            Thread.sleep(200);
        }
    }

    /**
     * Reads each file as UTF-8 text. A null listing, as for a missing directory, counts as no
     * match.
     */
    private static boolean batchesHold(File dir, String text) throws Exception {
        File[] batches = dir.listFiles();
        if (batches != null) {
            for (File batch : batches) {
                if (new String(Files.readAllBytes(batch.toPath()), "UTF-8").contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
