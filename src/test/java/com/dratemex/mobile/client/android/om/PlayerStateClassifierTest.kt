/*
 * Checks that PlayerStateClassifier maps a container layout on a 1080 by 1920 display to the
 * FULLSCREEN or NORMAL player state.
 */
package com.dratemex.mobile.client.android.om

import android.graphics.Rect
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent
import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerStateClassifierTest {

    private fun decorated(viewWidth: Int, viewHeight: Int) =
        ContainerLayoutChangedEvent(1080, 1920, viewWidth, viewHeight, Rect(), Rect()).also {
            // Each event first passes through a decorator with no broadcaster, so it carries
            // whatever the decorator attaches before classify reads it.
            TelemetryEventDecorator(null).onEvent(it)
        }

    @Test
    fun aLayoutNearTheDisplaySizeIsFullscreenAndASmallerOneNormal() {
        val classifier = PlayerStateClassifier()
        // A height of 1700 lies above 1600, five sixths of 1920, while 608 is far below it.
        assertEquals(PlayerState.FULLSCREEN, classifier.classify(decorated(1080, 1700)))
        assertEquals(PlayerState.NORMAL, classifier.classify(decorated(1080, 608)))
    }
}
