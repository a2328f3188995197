/*
 * Takes the A cookie provider from the device cookie to an account's cookie, then to per-site
 * lookup, after clearing the singleton so a fresh provider is built. An account's cookies apply
 * only once it is made current, and observers hear of the change asynchronously. A configured list
 * of top-level domains decides which URLs get a cookie and with which Domain.
 */
package com.evnolin.mobile.acookieprovider

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The A cookie that web views and requests carry: the device's own, then a signed-in account's, per site. */
@RunWith(RobolectricTestRunner::class)
class ACookieProviderTest {

    @Test
    fun theServersCookiesFollowTheCurrentAccountAndEachSiteGetsItsDomain() {
        // Clears the static instance so getInstance builds a new provider here.
        ACookieProvider.sInstance = null
        val provider = ACookieProvider.getInstance(RuntimeEnvironment.getApplication())!!
        val device = provider.getACookie()
        assertTrue(device.a1CookieString.startsWith("A1="))
        // Repeated calls give the same device cookie.
        assertEquals(device.a1CookieString, provider.getACookie().a1CookieString)

        val changes = LinkedBlockingQueue<ACookieData>()
        provider.addACookieChangeObserver(object : ACookieChangeObserver {
            override fun onACookieChange(newACookieData: ACookieData) {
                changes.add(newACookieData)
            }
        })
        // Storing an account's cookies alone leaves the current cookie as the device one.
        provider.setACookieForAccount("guid-1", "A1=account1; Max-Age=100; Domain=yahoo.com", "A3=account3; Domain=yahoo.com")
        assertEquals(device.a1CookieString, provider.getACookie().a1CookieString)
        provider.setCurrentAccount("guid-1")
        // The change can arrive on another thread, hence the blocking queue polled for up to 5 s.
        // The expected string has Max-Age dropped and Domain kept.
        assertEquals("A1=account1; Domain=yahoo.com", changes.poll(5, TimeUnit.SECONDS)!!.a1CookieString)
        // A null account gives the current account's cookie.
        assertEquals("A1=account1; Domain=yahoo.com", provider.getACookieForAccount(null).a1CookieString)

        provider.onConfigurationChanged(JSONObject().put("top_level_domains", JSONArray().put("shop.example")))
        assertTrue(provider.getACookieByUrl("https://www.tw.shop.example/item")!!.a1CookieString.contains("Domain=shop.example"))
        assertNull(provider.getACookieByUrl("https://myshop.example/item"))
        assertFalse(provider.getACookieForAllTLDs().isEmpty())
    }
}
