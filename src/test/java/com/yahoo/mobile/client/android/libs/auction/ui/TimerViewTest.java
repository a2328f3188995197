/*
 * Builds a TimerView from an attribute set that holds the stop text and the two colours. It then
 * starts three countdowns from the current epoch second and checks the text and colour of each
 * one: more than a day away, less than an hour away, and already past.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The countdown shown on a bid: days and hours far off, minutes and seconds in the alert colour in the last hour, then the stop text. */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

    /**
     * Finds an attribute id by name at run time, so no generated constant is needed. getIdentifier
     * returns 0 for an unknown name.
     */
    private static int attr(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "attr", activity.getPackageName());
    }

    @Test
    public void theLastHourIsShownInTheAlertColourAndAnEndedCountdownShowsTheStopText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(attr(activity, "aucTimerViewStopText"), "Ended")
                .addAttribute(attr(activity, "aucTimerViewTextColorNormal"), "#FF000000")
                .addAttribute(attr(activity, "aucTimerViewTextColorAlert"), "#FFFF0000")
                .build();
        TimerView timer = new TimerView(activity, attrs);
        // The end times below are epoch seconds, matching this value.
        long now = System.currentTimeMillis() / 1000;

        // 2*86400 + 3*3600 + 1800 = 183600 seconds ahead, shown as days and hours with the half
        // hour dropped.
        timer.startCountDown(now + 2 * 86_400 + 3 * 3_600 + 1_800);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("02天03時", timer.getText().toString());
        assertEquals(Color.BLACK, timer.getCurrentTextColor());

        timer.startCountDown(now + 25 * 60 + 30);
        // 25 minutes 30 seconds ahead. The pattern also accepts 29 because a second may tick over
        // before the check.
        assertTrue(timer.getText().toString().matches("25分(29|30)秒"));
        assertEquals(Color.RED, timer.getCurrentTextColor());

        // One second in the past, so the stop text returns in the normal colour.
        timer.startCountDown(now - 1);
        assertEquals("Ended", timer.getText().toString());
        assertEquals(Color.BLACK, timer.getCurrentTextColor());
    }
}
