/*
 * Checks the splash screen's first launch under Robolectric. With the welcome page not yet marked
 * shown, the splash starts WelcomeActivity, finishes itself and records that the welcome page was
 * shown. The @Before step registers the application context and sets up the test environment
 * before any activity is built.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ECSplashActivityTest {

    @Before
    public void registerApplication() {
        // as ECMixApplication.onCreate does before any screen starts
        ContextRegistry.INSTANCE.setApplicationContextRef(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // the properties that ShpApplication sets (Shopping hosts), whatever an earlier test left
        ShpTestEnvironment.setUp();
    }

    @Test
    public void firstLaunchShowsTheWelcomePageAndMarksItShown() {
        // Precondition: the stored flag starts false, so the splash takes the first-launch route.
        assertFalse(PreferenceUtils.isWelcomePageShown());
        ActivityController<ECSplashActivity> splash = Robolectric.buildActivity(ECSplashActivity.class).setup();
        // the update check runs in the activity's lifecycle scope and routes on when it is skipped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Reads the first intent the activity started; the shadow records it instead of launching
        // anything.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself once it has routed on to the welcome page.
        assertTrue(splash.get().isFinishing());
        assertTrue(PreferenceUtils.isWelcomePageShown());
    }
}
