/*
 * Tests the fromJson and toJson helpers on a small PostProcessable model. Reading must convert a
 * boolean given as a string, call postProcess() once the fields are filled, and return null for
 * malformed or empty input. Writing must leave out transient fields.
 */
package com.yahoo.mobile.client.android.ecstore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    public static class Flagged implements PostProcessable {
        boolean enabled;
        String name;
        /**
         * Transient, so it is filled only by postProcess() and does not appear in the toJson
         * output checked below.
         */
        transient String label;

        @Override
        public void postProcess() {
            // With name "a" and enabled true, this gives "a on".
            label = name + (enabled ? " on" : " off");
        }
    }

    @Test
    public void booleansAreReadLenientlyAndModelsFinishThemselves() {
        Flagged flagged = GsonUtilsKt.fromJson(Flagged.class, "{\"enabled\":\"2\",\"name\":\"a\"}");
        assertTrue(flagged.enabled);
        assertEquals("a on", flagged.label);

        // The string "yes" reads as false, and so does the number 0; only the string "2" above
        // reads as true.
        assertFalse(GsonUtilsKt.fromJson(Flagged.class, "{\"enabled\":\"yes\"}").enabled);
        assertFalse(GsonUtilsKt.fromJson(Flagged.class, "{\"enabled\":0}").enabled);
    }

    @Test
    public void malformedOrEmptyJsonGivesNull() {
        assertNull(GsonUtilsKt.fromJson(Flagged.class, "{"));
        assertNull(GsonUtilsKt.fromJson(Flagged.class, ""));
        assertEquals("{\"enabled\":true,\"name\":\"b\"}", GsonUtilsKt.toJson(flagged("b")));
    }

    private static Flagged flagged(String name) {
        Flagged f = new Flagged();
        f.enabled = true;
        f.name = name;
        return f;
    }
}
