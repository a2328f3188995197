/*
 * Checks SDK setup. init rejects an empty site id with an IllegalArgumentException whose message
 * ends with the bad value. Video SDK init with a valid site stores that site in the provider
 * config and leaves a bucket group and a feature manager in place.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnifiedPlayerSdkTest {

    @Test
    fun theAppsVideoSetUpChecksItsValuesThenSetsUpTheVideoApi() {
        val application = RuntimeEnvironment.getApplication()
        val sdk = UnifiedPlayerSdk.getInstance()

        // runCatching turns the throw into a value; the message ends with the empty id after
        // "Invalid siteId: ".
        val failure = runCatching { sdk.init(application, "", "smartphone-app", null, null) }.exceptionOrNull()
        assertTrue(failure is IllegalArgumentException)
        assertEquals("Failed to load video with reason: Invalid siteId: ", failure!!.message)

        // A second entry point runs with a valid site; the checks below read the shared singletons
        // it set up.
        YVideoSdk.getInstance().init(application, "twshopping", 1, "smartphone-app")

        val config = SapiMediaItemProviderConfig.getInstance()
        assertEquals("twshopping", config.oathVideoConfig.site)
        assertNotNull(config.bucketGroup)
        assertNotNull(sdk.featureManager)
    }
}
