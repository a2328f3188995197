/*
 * Checks which page the credits screen's web view loads, under Robolectric. With a url extra it
 * loads that address; without the extra it loads none. Each case builds a fresh activity through
 * its full setup and reads the web view's last loaded address from its shadow.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ECCreditsActivityTest {

    /**
     * Builds the activity to its resumed state and returns the view with id webView. The cast to
     * WebView is inferred from the return type.
     */
    private WebView open(Intent intent) {
        return Robolectric.buildActivity(ECCreditsActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void showsThePageOfItsUrlExtraAndNothingWithout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECCreditsActivity.class)
                .putExtra(ECCreditsActivity.EXTRA_URL, "file:///android_asset/credits.html");
        assertEquals("file:///android_asset/credits.html", shadowOf(open(intent)).getLastLoadedUrl());
        assertNull(shadowOf(open(new Intent(RuntimeEnvironment.getApplication(), ECCreditsActivity.class))).getLastLoadedUrl());
    }
}
