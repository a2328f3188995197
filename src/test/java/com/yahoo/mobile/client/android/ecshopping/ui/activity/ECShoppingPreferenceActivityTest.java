package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen: turning a notification topic off asks first; cancelling keeps it on, confirming turns
 * the topic off for the pushes (PushService reads it).
 */
@RunWith(RobolectricTestRunner.class)
public class ECShoppingPreferenceActivityTest {

    private static void answerDialog(FragmentManager fragments, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag("NotificationSettingDialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningOrderNotificationsOffAsksFirst() {
        ShpTestEnvironment.setUp();
        ECShoppingPreferenceActivity activity = Robolectric.buildActivity(ECShoppingPreferenceActivity.class).setup().get();
        PreferenceFragmentCompat settings =
                (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        SwitchPreferenceCompat orderStatus = settings.findPreference(NotificationTopic.ORST.getSharedPrefKey());
        assertTrue(orderStatus.isChecked());

        orderStatus.performClick();
        answerDialog(settings.getParentFragmentManager(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(orderStatus.isChecked());
        assertTrue(PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.ORST));

        orderStatus.performClick();
        answerDialog(settings.getParentFragmentManager(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(orderStatus.isChecked());
        assertFalse(PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.ORST));
        assertEquals(Collections.singleton("orderstatus"), PreferenceUtils.getDisabledNotificationTopics());
    }
}
