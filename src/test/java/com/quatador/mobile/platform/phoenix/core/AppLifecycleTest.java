package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Sign-in hears the app come to the foreground (its app lock, SSO and consent checks hang on the process lifecycle). */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    private ActivityController<Activity> screen;

    /** WorkManager, started by one of those providers, is a process singleton: none from another test, none left over. */
    @Before
    @After
    public void forgetWorkManager() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theAppComingToTheForegroundReachesSignIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts; Robolectric only when first asked for.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            context.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        shadowOf(Looper.getMainLooper()).idle();

        screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(authManager.getAppLifecycleObserver().isResumed());
    }

    /** The process lifecycle is one per process too: the app goes to the background, so later tests start with it stopped. */
    @After
    public void leaveTheApp() {
        if (screen != null) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
