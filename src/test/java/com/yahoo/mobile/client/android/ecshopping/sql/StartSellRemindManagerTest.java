/*
 * Adds promotions to StartSellRemindManager with start times relative to now and reads the alarm
 * it scheduled from the shadow AlarmManager. A promotion too close to its start is refused and
 * schedules nothing. A later one schedules an alarm five minutes before its start, whose
 * PendingIntent carries ACTION_REMINDER to AlarmReceiver.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.receiver.AlarmReceiver;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.ref.WeakReference;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartSellRemindManagerTest {

    @Before
    public void registerApplication() {
        // as ECMixApplication.onCreate does before any screen starts
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
    }

    /**
     * Sets only the id and a start time equal to now plus the offset.
     */
    private static PromotionDetail promotion(String id, long startsInMillis) {
        PromotionDetail promotion = new PromotionDetail();
        promotion.id = id;
        promotion.startTs = new Date(System.currentTimeMillis() + startsInMillis);
        return promotion;
    }

    @Test
    public void promotionReminderAlarmsTheAlarmReceiverFiveMinutesBeforeTheStartAndNotWhenTooClose() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));

        // A start 10,000 ms away is within the five-minute lead, so addReminder returns false and
        // no alarm is scheduled.
        assertFalse(StartSellRemindManager.getInstance().addReminder(promotion("soon", 10_000L)));
        assertNull(alarms.getNextScheduledAlarm());

        // 60 * 60 * 1000 = 3,600,000 ms, which is one hour ahead.
        PromotionDetail later = promotion("later", 60 * 60 * 1000L);
        assertTrue(StartSellRemindManager.getInstance().addReminder(later));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is the start minus 300,000 ms, which is 55 minutes from now.
        assertEquals(later.startTs.getTime() - 5 * 60 * 1000L, alarm.getTriggerAtMs());
        // Unwraps the alarm's PendingIntent to check where the reminder will be delivered.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(AlarmReceiver.ACTION_REMINDER, intent.getAction());
    }
}
