/*
 * Checks when NielsenAnalytics hands a parameter map to its sender lambda, which here only records
 * each map. Nothing is expected before a media item is set or while measurement is disabled.
 * Afterwards a pause maps to "stop" and a completion to "end", and each map carries the item's id
 * as asset id and the app id from NielsenParams.
 */
package com.dratemex.mobile.client.android.nielsen

import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NielsenAnalyticsTest {

    @Test
    fun onlyAnEnabledMeasurementOfAnItemSendsItsEvents() {
        val maps = mutableListOf<Map<String, String>>()
        val params = NielsenParams.builder().setAppId("app-1").setAppName("shop").setAppVersion("1.0").build()
        val nielsen = NielsenAnalytics(RuntimeEnvironment.getApplication(), params) { maps.add(it) }
        val item = SapiMediaItem().apply { id = "v1" }

        // Sent before setMediaItem, so no map is expected from it.
        nielsen.onEvent(PauseRequestedEvent(item, null, 0, null, null))
        nielsen.setMediaItem(item)
        nielsen.disable(true)
        nielsen.onEvent(PauseRequestedEvent(item, null, 0, null, null))
        nielsen.disable(false)
        nielsen.onEvent(PauseRequestedEvent(item, null, 0, null, null))
        nielsen.onEvent(VideoCompletedEvent(item, null, 0))

        assertEquals(listOf("stop", "end"), maps.map { it["event"] })
        assertEquals("v1", maps[0]["assetid"])
        assertEquals("app-1", maps[0]["appid"])
    }
}
