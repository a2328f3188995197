/*
 * Configures the survey manager singleton with an https address and starts the survey once from an
 * activity. It reads the address handed to the launched activity, then checks availability under
 * other addresses. The opened address keeps the configured query and gains os and asset_id
 * parameters. After the start, and after reconfiguring with an http address or another host, the
 * survey is unavailable.
 */
package com.quatador.mobile.analytics.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app survey as the settings screen offers it: once, from an allowed https address. */
@RunWith(RobolectricTestRunner.class)
public class OASurveyManagerTest {

    @Test
    public void aConfiguredSurveyOpensOnceWithItsQueryAndOnlyFromAnAllowedHttpsHost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OASurveyManager manager = OASurveyManager.getInstance();
        manager.updateConfig(activity, new OASurveyConfig.Builder()
                .setSurveyUri(Uri.parse("https://s.yimg.com/survey?lang=zh")).build());
        Thread.sleep(5);

        // 7 is the request code; true means the survey was launched.
        assertTrue(manager.startSurveyForResult(activity, new CustomTabsIntent.Builder(), 7));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The address travels as a string extra under the activity's base-url key.
        Uri survey = Uri.parse(opened.getStringExtra("com.quatador.mobile.analytics.nps.OASurveyActivity.base-url"));
        assertEquals("zh", survey.getQueryParameter("lang"));
        assertEquals("Android", survey.getQueryParameter("os"));
        assertFalse(survey.getQueryParameter("asset_id").isEmpty());
        // Once started, the survey is no longer offered.
        assertFalse(manager.isSurveyAvailable(activity));

        manager.updateConfig(activity, new OASurveyConfig.Builder()
                .setSurveyUri(Uri.parse("http://s.yimg.com/other")).build());
        // An http address leaves the survey unavailable, as does an https one on another host
        // below.
        assertFalse(manager.isSurveyAvailable(activity));
        manager.updateConfig(activity, new OASurveyConfig.Builder()
                .setSurveyUri(Uri.parse("https://survey.example/other")).build());
        assertFalse(manager.isSurveyAvailable(activity));
    }
}
