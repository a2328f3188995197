package com.yahoo.mobile.client.android.ecshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The program starts as the README's start command runs it: ShpApplication, then the launcher, which goes on to the
 * welcome pages on a first launch; skipping them opens the shopping home. Surefire runs it in a JVM of its own
 * (ShpApplication.onCreate is once-per-process work).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ShpApplication.class)
public class ProgramStartTest {

    @Test
    public void theProgramStartsFromShpApplicationToItsFirstScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShpApplication);
        ProgramStart host = new ProgramStart();
        host.startProviders();

        assertEquals(WelcomeActivity.class,
                host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).getClass());
        host.find("ignore_button").performClick();
        assertEquals(ECShoppingActivity.class, host.follow().getClass());
    }
}
