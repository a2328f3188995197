/*
 * Tests the price, user-id, date, JSON and video-link helpers in StringUtils, and the click
 * throttle in FastClickUtils. Before each test the default time zone is switched to UTC, and after
 * it the saved zone is restored. This keeps date strings built from epoch seconds independent of
 * the machine that runs the tests.
 */
package com.yahoo.mobile.client.android.ecstore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    private TimeZone savedZone;

    @Before
    public void useUtc() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void pricesGetADollarSignAndThousandsCommas() {
        // Whole numbers get thousands commas and lose a ".0" fraction, and a real fraction is
        // kept; non-numeric text and null both give an empty string.
        assertEquals("$1,699", StringUtils.getPrice("1699"));
        assertEquals("$559.43", StringUtils.getPrice("559.43"));
        assertEquals("$5,600", StringUtils.getPrice("5600.0"));
        assertEquals("", StringUtils.getPrice("free"));
        assertEquals("", StringUtils.getPrice(null));
    }

    @Test
    public void aUserWithoutNicknameShowsAMaskedId() {
        assertEquals("Ann", StringUtils.getMaskUserId("Ann", "abcdef"));
        // An empty or null nickname falls back to the id: "abcdef" keeps its first two characters
        // and masks the other four, while a one-character id is shown as it is.
        assertEquals("ab****", StringUtils.getMaskUserId("", "abcdef"));
        assertEquals("a", StringUtils.getMaskUserId(null, "a"));
    }

    @Test
    public void durationsReadEpochSecondsAndIsoTimes() {
        // 1587686400 is 2020-04-24 00:00 UTC, and 1588291200 is 604 800 s, or seven days, later,
        // which is 2020-05-01.
        assertEquals("2020/04/24 - 2020/05/01", StringUtils.getDurationString("1587686400", "1588291200").toString());
        // 10:00+08:00 is 02:00 UTC, so the start stays on 2020/04/24; a date with no time part
        // gives null instead.
        assertEquals("2020/04/24 - 2020/05/01",
                StringUtils.getDurationFromISO("2020-04-24T10:00:00+08:00", "2020-05-01T00:00:00Z"));
        assertNull(StringUtils.getDurationFromISO("2020-04-24", "2020-05-01T00:00:00Z"));
    }

    @Test
    public void jsonHelpers() {
        // An array that holds only whitespace becomes null, and a non-empty array is left alone.
        assertEquals("{\"a\":null,\"b\":[1]}", StringUtils.replaceEmptyArrayByNull("{\"a\":[ ],\"b\":[1]}"));
        // Each quote and each backslash gets a backslash in front of it.
        assertEquals("say \\\"hi\\\" \\\\", StringUtils.escapeJson("say \"hi\" \\"));
        assertEquals("abc-123", StringUtils.getYoutubeVideoId("https://www.youtube.com/watch?v=abc-123&t=1"));
        assertNull(StringUtils.getYoutubeVideoId("https://example.com/video"));
    }

    @Test
    public void fastClickBlocksOnlyTheSecondClickWithinTheInterval() throws InterruptedException {
        // The first call only sets the time of the previous click; its own result is not checked.
        FastClickUtils.isFastClick(0);
        Thread.sleep(5);
        // About 5 ms have passed and the interval is 1 ms, so this click is not fast.
        assertFalse(FastClickUtils.isFastClick(1));
        Thread.sleep(5);
        // Again about 5 ms have passed, which is well inside a 60 000 ms interval, so this click
        // counts as fast.
        assertTrue(FastClickUtils.isFastClick(60_000));
    }
}
