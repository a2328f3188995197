package com.yahoo.mobile.client.android.ecshopping.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate the app: the store's page opens in the Play store when the device has one, else on the web. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {

    @Test
    public void rateOpensThePlayStoreOrElseItsWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppLauncher.launchAppStore(activity, "com.yahoo.mobile.client.android.ecshopping");
        assertEquals("https://play.google.com/store/apps/details?id=com.yahoo.mobile.client.android.ecshopping",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The component the market intent is to resolve to.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        // The filter needs ACTION_VIEW, the market scheme and CATEGORY_DEFAULT, since implicit
        // activity intents match only filters with the default category.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        AppLauncher.launchAppStore(activity, "com.yahoo.mobile.client.android.ecshopping");
        assertEquals("market://details?id=com.yahoo.mobile.client.android.ecshopping",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
