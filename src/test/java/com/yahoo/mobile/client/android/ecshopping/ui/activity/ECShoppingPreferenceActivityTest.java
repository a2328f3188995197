/*
 * Drives the settings screen under Robolectric. openSettings prepares the test environment, builds
 * the activity and finds its preference fragment in the content frame. The tests click
 * preferences, answer the dialogs that open, then check both what is on screen and what
 * PreferenceUtils reads back. Dialogs are shown through fragment transactions, so the main looper
 * is idled before a dialog is looked up and again after a button is pressed.
 */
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
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.notification.NotificationTopic;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoAutoPlayOption;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen: turning a notification topic off asks first; cancelling keeps it on, confirming turns
 * the topic off for the pushes (PushService reads it); the video auto-play choice is kept and shown as the title.
 */
@RunWith(RobolectricTestRunner.class)
public class ECShoppingPreferenceActivityTest {

    /**
     * Finds the notification dialog by its tag in the given fragment manager and presses one of
     * its buttons. The first idle lets the pending transaction that shows the dialog run, so the
     * lookup can find it. The second idle lets the click's effects reach the preference before the
     * caller checks it.
     */
    private static void answerDialog(FragmentManager fragments, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag("NotificationSettingDialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PreferenceFragmentCompat openSettings() {
        // Runs before the activity is built, so whatever ShpTestEnvironment prepares is in place
        // when the screen reads its preferences.
        ShpTestEnvironment.setUp();
        ECShoppingPreferenceActivity activity = Robolectric.buildActivity(ECShoppingPreferenceActivity.class).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void turningOrderNotificationsOffAsksFirst() {
        PreferenceFragmentCompat settings = openSettings();
        // The switch is found by the key the topic gives for shared preferences.
        SwitchPreferenceCompat orderStatus = settings.findPreference(NotificationTopic.ORST.getSharedPrefKey());
        assertTrue(orderStatus.isChecked());

        orderStatus.performClick();
        // The notification dialog is looked up in the manager that holds the settings fragment,
        // not in its child manager. Cancelling must leave both the switch and the stored topic on.
        answerDialog(settings.getParentFragmentManager(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(orderStatus.isChecked());
        assertTrue(PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.ORST));

        orderStatus.performClick();
        answerDialog(settings.getParentFragmentManager(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(orderStatus.isChecked());
        assertFalse(PreferenceUtils.isNotificationTopicEnabled(NotificationTopic.ORST));
        // The disabled set holds the string "orderstatus", not the enum name ORST.
        assertEquals(Collections.singleton("orderstatus"), PreferenceUtils.getDisabledNotificationTopics());
    }

    @Test
    public void theVideoAutoPlayChoiceIsKeptAndShown() {
        PreferenceFragmentCompat settings = openSettings();
        Preference autoPlay = settings.findPreference("pref_video_auto_play");
        // With nothing chosen yet, the title shows ALWAYS's displayed name.
        assertEquals(VideoAutoPlayOption.ALWAYS.getDisplayedName(), autoPlay.getTitle().toString());

        autoPlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the notification dialog, this dialog is found in the settings fragment's child
        // manager.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getChildFragmentManager()
                .findFragmentByTag("VideoAutoPlayPreferenceDialog")).getDialog();
        // Selecting the row at NEVER's ordinal expects the dialog to list the options in enum
        // order; the positive button then confirms the choice.
        dialog.getListView().performItemClick(null, VideoAutoPlayOption.NEVER.ordinal(), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VideoAutoPlayOption.NEVER, PreferenceUtils.getVideoAutoPlayOption());
        assertEquals(VideoAutoPlayOption.NEVER.getDisplayedName(), autoPlay.getTitle().toString());
    }
}
