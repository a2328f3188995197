/*
 * Posts a cart reminder through ECNotificationManager.sendLocalPush and takes its deleteIntent,
 * which fires when the user dismisses the notification. It checks that this intent targets
 * RemindService, then runs the service on it synchronously. The notification count falling from 1
 * to 0 shows the service cancelled the reminder.
 */
package com.yahoo.mobile.client.android.ecshopping.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECNotification;
import com.yahoo.mobile.client.android.ecshopping.notification.ECNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A local reminder (the cart reminder) is posted with a dismiss action; that action, handled by RemindService,
 * takes the reminder away.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {

    @Test
    public void dismissingACartReminderCancelsIt() {
        ShpTestEnvironment.setUp();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // A local push for a cart holding 2 items.
        ECNotificationManager.sendLocalPush(app, ECNotification.createByNumberInCart(app, 2));
        assertEquals(1, shadowOf(manager).size());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);

        // Unwraps the notification's delete PendingIntent to get the intent it would send.
        Intent dismiss = shadowOf(reminder.deleteIntent).getSavedIntent();
        assertEquals(RemindService.class.getName(), dismiss.getComponent().getClassName());
        Robolectric.buildIntentService(RemindService.class, dismiss).create().handleIntent();
        assertEquals(0, shadowOf(manager).size());
    }
}
