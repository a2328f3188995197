/*
 * Checks that a non-zero global latency overrides the provider's configured value. Setting 0
 * clears the override, so the configured value comes back.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OathFeatureProviderTest {

    @Test
    fun aLatencyOverrideWinsOverTheConfigUntilItIsSetBackToZero() {
        val provider = OathFeatureProvider(RuntimeEnvironment.getApplication(), null)
        // Saved before the override so the value after resetting to 0 can be compared with it.
        val configured = provider.globalLatencyMs
        provider.setGlobalLatencyMs(1234)
        assertEquals(1234L, provider.globalLatencyMs)
        provider.setGlobalLatencyMs(0)
        assertEquals(configured, provider.globalLatencyMs)
    }
}
