/*
 * Calls AlarmReceiver.onReceive directly and inspects the service start recorded by the shadow
 * application. An intent with an unrelated action starts nothing. ACTION_REMINDER starts
 * RemindService and passes the "type" extra through unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.service.RemindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void reminderAlarmStartsTheRemindServiceWithItsExtrasAndOtherAlarmsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmReceiver receiver = new AlarmReceiver();

        // getNextStartedService returns null when no start is queued. Checking it right after the
        // unrelated intent ensures the later assertion sees only the reminder's start.
        receiver.onReceive(app, new Intent("other"));
        assertNull(shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent(AlarmReceiver.ACTION_REMINDER)
                .putExtra("type", RemindService.JobType.START_SELL_REMIND.toString()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RemindService.class.getName(), started.getComponent().getClassName());
        assertEquals("START_SELL_REMIND", started.getStringExtra("type"));
    }
}
