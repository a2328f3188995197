/*
 * Checks the WhiteListChecker singleton against a whitelist of one host while enforcement is
 * forced on. The parsed whitelist lives in a feature manager that is installed through
 * SapiMediaItemProviderConfig. The test runs that init before it reads the checker.
 */
package com.dratemex.mobile.client.android.om

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WhiteListCheckerTest {

    @Test
    fun whileEnforcedOnlyWhitelistedHostsAndTheirSubdomainsPass() {
        val context = RuntimeEnvironment.getApplication()
        // Overriding enforcement to true makes the result depend on the list.
        val provider = object : OathFeatureProvider(context, null) {
            override fun enforceOmSdkWhitelist() = true
        }
        val featureManager = FeatureManager(context, provider, GoogleApiAvailability.getInstance())
        featureManager.setParsedWhitelist(listOf("measure.example"))
        SapiMediaItemProviderConfig.getInstance().init(featureManager, OathVideoConfig(context, 1))

        val checker = WhiteListChecker.getINSTANCE()
        // The listed host and a subdomain of it pass, while a different host under the same parent
        // domain fails.
        assertTrue(checker.isInWhiteList(URL("https://measure.example/omid.js")))
        assertTrue(checker.isInWhiteList(URL("https://cdn.measure.example/omid.js")))
        assertFalse(checker.isInWhiteList(URL("https://other.example/omid.js")))
    }
}
