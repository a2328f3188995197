/*
 * Drives PushService.onMessageReceived directly with RemoteMessages built from a Bundle. It reads
 * the outcome from the shadow NotificationManager and from PreferenceUtils. orderPush assembles
 * the payload by string concatenation, so extra JSON fields can be placed before the closing
 * brace. Each test calls ShpTestEnvironment.setUp first.
 */
package com.yahoo.mobile.client.android.ecshopping.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A user's push (its payload's "t" type and rmeta's "mType" topic, as the push platform sends them) is shown on
 * its topic's channel, unless the user turned that topic off in the settings; the shopping app takes the pushes
 * of its own property, and, as the host, those that name none; a silent push only marks the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * A plain order push with no extra fields, so it names no property and is not silent.
     */
    private static RemoteMessage orderPush(String title) {
        return orderPush(title, "");
    }

    /**
     * more must be empty or start with a comma, because it is inserted after the alert field. For
     * example, ",\"is_silent\":true" yields {...,"alert":"shipped","is_silent":true}. title is
     * inserted unescaped, so it must not contain a quote.
     */
    private static RemoteMessage orderPush(String title, String more) {
        Bundle bundle = new Bundle();
        bundle.putString("data", "{\"t\":\"orderstatus\",\"title\":\"" + title + "\",\"alert\":\"shipped\"" + more + "}");
        // The rmeta topic "orderstatus" is also the channel id asserted on the posted
        // notification.
        bundle.putString("rmeta", "{\"mType\":\"orderstatus\"}");
        return new RemoteMessage(bundle);
    }

    @Test
    public void orderPushIsShownOnItsTopicChannelUntilTheTopicIsTurnedOff() {
        ShpTestEnvironment.setUp();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        PushService service = new PushService();

        service.onMessageReceived(orderPush("Order 1"));
        // size counts the notifications currently posted, so this shows exactly one was shown.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("orderstatus", shown.getChannelId());
        assertEquals("Order 1", shown.extras.getString(Notification.EXTRA_TITLE));

        // Turning the order-status topic off means the next order push posts nothing. The count
        // stays at 1 only because the first notification remains.
        PreferenceUtils.setNotificationTopicEnable(NotificationTopic.ORST, false);
        service.onMessageReceived(orderPush("Order 2"));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aSilentPushShowsNothingButTheTabsRedDot() {
        ShpTestEnvironment.setUp();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        // The appended is_silent field makes the push silent. It posts no notification, and the
        // only trace it leaves is the tab's red-dot flag.
        new PushService().onMessageReceived(orderPush("Quiet", ",\"is_silent\":true"));
        assertEquals(0, shadowOf(manager).size());
        assertTrue(PreferenceUtils.getShouldShowRedDotOnTab());
    }

    @Test
    public void theShoppingAppTakesThePushesOfItsPropertyOrOfNoneAsHost() {
        ShpTestEnvironment.setUp();
        PushService service = new PushService();
        // A push with no property is accepted, a "shopping" property is accepted, and an "auction"
        // property is rejected.
        assertTrue(service.isShoppingNotification(orderPush("a")));
        assertTrue(service.isShoppingNotification(orderPush("b", ",\"property\":\"shopping\"")));
        assertFalse(service.isShoppingNotification(orderPush("c", ",\"property\":\"auction\"")));
    }
}
