/*
 * Checks that YVideoSdk loads a video into a container with a PlayerView at the bottom and a
 * holder above it for the provider's pre-video overlay. A second load into the same container
 * keeps two children and leaves the overlay holder empty.
 */
package com.yahoo.mobile.client.android.yvideosdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YVideoSdkTest {

    /**
     * Records inflation and load start so the test can see which overlay calls were made.
     */
    private class Overlay : YCustomOverlay {
        private var view: View? = null
        var loadStarted = false

        /**
         * Returns null until inflate has run, and afterwards the view built there.
         */
        override fun getView() = view
        override fun inflate(inflater: LayoutInflater, parent: ViewGroup) {
            view = View(parent.context)
        }

        override fun onLoadComplete(success: Boolean) {}
        override fun onLoadStarted() {
            loadStarted = true
        }

        override fun onReset() {}
    }

    @Test
    fun aVideoLoadsIntoItsContainerUnderThePreVideoOverlayAndReplacesThePlayerThere() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val overlay = Overlay()
        // Provides only a pre-video overlay; every other overlay is null.
        val provider = object : YOverlayProvider {
            override fun getCustomCompletedVideoOverlay() = null
            override fun getCustomErrorVideoOverlay() = null
            override fun getCustomPausedVideoOverlay() = null
            override fun getCustomPreVideoOverlay() = overlay
        }
        val options = InputOptions.builder().videoUrl("https://video.example/a.mp4").build()

        YVideoSdk.getInstance().loadVideoWithInputOptions(options).withOverlayProvider(provider).into(container)
        // Two children: the player at index 0 and, at index 1, a holder whose only child is the
        // overlay's inflated view.
        assertEquals(2, container.childCount)
        assertTrue(container.getChildAt(0) is PlayerView)
        assertSame(overlay.getView(), (container.getChildAt(1) as ViewGroup).getChildAt(0))
        // onLoadStarted has already run by the time into returns.
        assertTrue(overlay.loadStarted)

        // Loaded again without an overlay provider: the child count stays two, so the earlier
        // views are not stacked, and the holder is empty.
        YVideoSdk.getInstance().loadVideoWithInputOptions(options).into(container)
        assertEquals(2, container.childCount)
        assertEquals(0, (container.getChildAt(1) as ViewGroup).childCount)
    }
}
