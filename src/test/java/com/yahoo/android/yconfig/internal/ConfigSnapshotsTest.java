/*
 * Checks two things: the session and latest views of config values kept in SnapShots, and OS
 * version parsing in SemanticVersion. A ScheduledConfigUpdater writes into the same SnapShots that
 * a Config for the "shop" domain reads. A schedule applied after the Config exists shows through
 * the latest getters, while the plain getters keep the value the Config started with.
 */
package com.yahoo.android.yconfig.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.internal.featureconfig.metatags.SemanticVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConfigSnapshotsTest {

    /**
     * Each call makes a fresh queue and map, so no two schedules share state. The value is stored
     * as the given Object, so both true and the string "false" pass through.
     */
    private static HashMap<PropertyKey, ValueQueue> values(String domain, Object value) {
        ValueQueue queue = new ValueQueue();
        queue.setFeatureValue(value);
        HashMap<PropertyKey, ValueQueue> map = new HashMap<>();
        map.put(new PropertyKey(domain, "enabled"), queue);
        return map;
    }

    @Test
    public void sessionValuesStayWhileLatestValuesFollowTheNewSchedule() {
        Context context = RuntimeEnvironment.getApplication();
        SnapShots snapShots = new SnapShots();
        ScheduledConfigUpdater updater = new ScheduledConfigUpdater(snapShots);
        updater.prepareOriginalSnapshot(values("shop", true), new HashMap<>());
        updater.applyNewSchedule(values("shop", true), new HashMap<>(), new ArrayList<>(), true);
        Config config = new Config(context, "shop", new Object(), snapShots);
        assertTrue(config.getBoolean("enabled", false));

        // This schedule's value is the string "false", not a boolean, and getLatestBoolean still
        // reads it as false.
        updater.applyNewSchedule(values("shop", "false"), new HashMap<>(), new ArrayList<>(), false);

        // getBoolean still gives true after the second schedule, so the session value held since
        // the Config was built is kept.
        assertTrue(config.getBoolean("enabled", false));
        assertFalse(config.getLatestBoolean("enabled", true));
        // A key absent from every schedule yields the default that the caller passes.
        assertEquals("x", config.getLatestString("missing", "x"));
    }

    @Test
    public void osVersionsCompareByNumberNotByText() {
        // "9" parses with no minor parts, and "10.0.1-beta" parses with a suffix. Compared as
        // numbers, 9 is below 10, though as text "9" sorts after "10".
        SemanticVersion v9 = SemanticVersion.getSemanticVersionFromOSVersionString("9");
        SemanticVersion v10 = SemanticVersion.getSemanticVersionFromOSVersionString("10.0.1-beta");
        assertTrue(v9.isLessThan(v10));
        assertFalse(v10.isLessThan(v9));
        // The short form drops the "-beta" suffix, leaving "10.0.1".
        assertEquals("10.0.1", SemanticVersion.convertShortVersionString(v10));
        assertFalse(SemanticVersion.isSemanticVersionValid("beta"));
    }
}
