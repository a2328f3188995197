/*
 * Switches the API setting and the web-view environment, then checks the global host and URL
 * strings that ECConstants exposes, including that values matching no environment bring back the
 * production ones.
 */
package com.yahoo.mobile.client.android.ecstore

import com.yahoo.mobile.client.android.ecstore.engineermode.Environment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/**
 * The engineer mode's server settings switch the API and web site hosts, as the application does on
 * start (ECStoreApplication.initApiEndpoint).
 */
class ECConstantsTest {

    /**
     * These values are shared process-wide, so production is restored after each test and later
     * tests start from the default hosts.
     */
    @After
    fun backToProduction() {
        ECConstants.initAPISettings(ECConstants.ECSTORE_API_PRODUCTION)
        ECConstants.initWebViewHost(Environment.PROD)
    }

    @Test
    fun apiSettingSwitchesBothApisAndUnknownFallsBackToProduction() {
        // The production pair is captured before any switch, which relies on production being set
        // when the test begins.
        val production = ECConstants.gqlUrl to ECConstants.prismUrl
        ECConstants.initAPISettings(ECConstants.ECSTORE_API_TRUNK)
        assertNotEquals(production.first, ECConstants.gqlUrl)
        assertNotEquals(production.second, ECConstants.prismUrl)

        // An empty setting matches no API environment, so both URLs return to their production
        // values.
        ECConstants.initAPISettings("")
        assertEquals(production, ECConstants.gqlUrl to ECConstants.prismUrl)
    }

    @Test
    fun webViewHostSwitchesEveryHostTogether() {
        val production = listOf(ECConstants.baseHost, ECConstants.userHost, ECConstants.cartHost)
        ECConstants.initWebViewHost(Environment.STAGE)
        val stage = listOf(ECConstants.baseHost, ECConstants.userHost, ECConstants.cartHost)
        ECConstants.initWebViewHost(Environment.TRUNK)
        val trunk = listOf(ECConstants.baseHost, ECConstants.userHost, ECConstants.cartHost)

        // Each host is compared across all three environments, so a host that any two environments
        // share fails the test.
        for (i in production.indices) {
            assertNotEquals(production[i], stage[i])
            assertNotEquals(stage[i], trunk[i])
            assertNotEquals(production[i], trunk[i])
        }
        // A stored host name that is no environment's gives production.
        ECConstants.initWebViewHost(Environment.fromString("unknown"))
        assertEquals(production, listOf(ECConstants.baseHost, ECConstants.userHost, ECConstants.cartHost))
    }
}
