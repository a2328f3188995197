/*
 * Checks ad tracking. VAST events hand their URL lists to a processor, which here fills in macros
 * and records each URL in order. A break item keeps its deactivation flag and the highest ad
 * quartile reached, from which a quartile duration is derived.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.VastAdStartedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SapiAdEventsTest {

    private val fired = mutableListOf<String>()
    /**
     * Applies the event's macro map to each beacon, so fired holds the exact URLs in send order.
     */
    private val processor = object : VastEventProcessor {
        override fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>) {
            beacons.forEach { fired.add(VastMacros.replaceMacros(it, macroMap)) }
        }
    }
    /**
     * Shared VAST data whose macro map sets the cache-busting value to "42".
     */
    private val vastData = CommonVastData(emptyList(), mapOf(VastMacros.CACHE_BUSTING to "42"))

    @Test
    fun startedAdFiresOpportunityImpressionAndStartUrlsWithTheirMacrosFilledIn() {
        // Opportunity, impression and start URLs fire in that order, and [CACHEBUSTING] becomes
        // 42.
        VastAdStartedEvent(listOf("o?cb=[CACHEBUSTING]"), listOf("i"), listOf("s"), vastData).process(processor)
        assertEquals(listOf("o?cb=42", "i", "s"), fired)
    }

    @Test
    fun failedAdSendsThePlayersErrorCodeOnlyToItsErrorUrls() {
        // The error code 405 is filled only into error URLs; the opportunity URL keeps its
        // [ERRORCODE] placeholder.
        VastAdErrorEvent(listOf("o?e=[ERRORCODE]"), listOf("e?e=[ERRORCODE]"), "405", vastData).process(processor)
        assertEquals(listOf("o?e=[ERRORCODE]", "e?e=405"), fired)
    }

    @Test
    fun breakItemKeepsItsFlagsAndQuartileInItsCustomInfo() {
        // 15.5 seconds becomes 15500 ms.
        val item = SapiBreakItem.builder().duration(15.5f).customInfo(mutableMapOf()).build()
        assertEquals(15500, item.durationMs)
        assertFalse(item.isDeactivated)
        item.deactivate()
        assertTrue(item.isDeactivated)
        // No source was set on this item, and hasValidSource reports false.
        assertFalse(item.hasValidSource())

        // Before any update the quartile duration is 0 ms. After THIRD it is 15500 × 3/4 = 11625
        // ms.
        assertEquals(0, Quartile.calculateQuartileDuration(item.highestQuartileAdProgess, item.durationMs))
        item.updateHighestQuartileAdProgress(Quartile.THIRD)
        assertEquals(Quartile.THIRD, item.highestQuartileAdProgess)
        assertEquals(11625, Quartile.calculateQuartileDuration(item.highestQuartileAdProgess, item.durationMs))
    }
}
