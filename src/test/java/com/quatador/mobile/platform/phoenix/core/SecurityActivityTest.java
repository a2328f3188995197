/*
 * Drives SecurityActivity under Robolectric and checks what SecurityManager records when the app
 * lock switch is clicked. Each test first clears the AuthManager singleton. The secure-device test
 * marks the keyguard secure before the screen is built, then reads the lock flag and timeout back
 * from SecurityManager. The other test keeps Robolectric's keyguard unsecured and expects the
 * switch to stay off with a dialog raised.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** The security settings: app lock and its timeout are kept when the device has a screen lock, refused otherwise. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** AuthManager is one per process, but each test has a new application: start from a device with no account. */
    @Before
    public void newAuthManager() {
        ReflectionHelpers.setStaticField(AuthManager.class, "instance", null);
    }

    @Test
    public void appLockAndItsTimeoutAreKeptOnASecureDevice() {
        // Set before the activity is built, so the device is already secure whenever the screen
        // checks it.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        SwitchCompat appLock = screen.findViewById(R.id.app_security_switch);

        appLock.performClick();
        assertTrue(SecurityManager.getInstance().isAppLockEnabled(context));
        // The timeout choices are expected to show once the lock is on.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phoenix_security_configure_timeout).getVisibility());

        ((RadioGroup) screen.findViewById(R.id.phoenix_security_timeout_interval_group)).check(R.id.phoenix_security_timeout_five_minutes);
        // The five-minute choice is stored in milliseconds: 5 × 60,000 = 300,000.
        assertEquals(5 * 60_000L, SecurityManager.getInstance().getAppLockTimeInterval(context));
    }

    /**
     * Nothing marks the keyguard secure here, so the Robolectric default, a device without a
     * screen lock, applies.
     */
    @Test
    public void withoutAScreenLockAppLockIsRefused() {
        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        SwitchCompat appLock = screen.findViewById(R.id.app_security_switch);

        appLock.performClick();
        // The click is undone: the switch stays unchecked, nothing is stored, and a dialog is
        // raised instead.
        assertFalse(appLock.isChecked());
        assertFalse(SecurityManager.getInstance().isAppLockEnabled(context));
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
