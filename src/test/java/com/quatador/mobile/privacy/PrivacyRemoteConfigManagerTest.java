/*
 * Checks that PrivacyManager's link texts come from the bundled strings until
 * PrivacyRemoteConfigManager receives a config. After that, a text the config carries replaces its
 * bundled one, while a text the config lacks, here the dashboard's, stays bundled.
 */
package com.quatador.mobile.privacy;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyRemoteConfigManagerTest {

    @Test
    public void remoteLinkTextsWinOverTheBundledOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Do Not Sell My Personal Information", PrivacyManager.getDoNotSellLinkText(context));

        PrivacyRemoteConfigManager.INSTANCE.updatePrivacyConfig(context,
                new JSONObject().put("do_not_sell_link_text", "Your Privacy Choices"));

        assertEquals("Your Privacy Choices", PrivacyManager.getDoNotSellLinkText(context));
        assertEquals("Privacy Dashboard", PrivacyManager.getPrivacyDashboardLinkText(context));
    }
}
