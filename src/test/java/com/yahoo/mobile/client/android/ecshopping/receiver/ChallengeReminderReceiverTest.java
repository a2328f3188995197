package com.yahoo.mobile.client.android.ecshopping.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

public class ChallengeReminderReceiverTest {

    private static final long HOURS_48 = 48 * 60 * 60 * 1000L;

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.JUNE, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void nextNotifyTimeIsTheFirst17OClockStepAfterStartAndNowBeforeTheEnd() {
        // a challenge that starts at 20:00 on day 1: 17:00 of day 1 is too early, 48 hours on is 17:00 of day 3
        assertEquals(Long.valueOf(at(3, 17)),
                ChallengeReminderReceiver.Companion.getNextNotifyTime(at(1, 21), at(1, 20), at(10, 0), HOURS_48));
        // later than that already: the next step
        assertEquals(Long.valueOf(at(5, 17)),
                ChallengeReminderReceiver.Companion.getNextNotifyTime(at(3, 18), at(1, 20), at(10, 0), HOURS_48));
        // the step reaches the end: no reminder
        assertNull(ChallengeReminderReceiver.Companion.getNextNotifyTime(at(1, 21), at(1, 20), at(3, 17), HOURS_48));
    }
}
