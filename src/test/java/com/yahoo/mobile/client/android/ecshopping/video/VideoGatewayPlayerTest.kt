/*
 * Builds a video player from a stream URL and a thumbnail inside a themed Robolectric activity,
 * then checks the views it lays out and how its playing state follows resume and pause once the
 * main looper runs.
 */
package com.yahoo.mobile.client.android.ecshopping.video

import android.app.Activity
import android.os.Looper
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.yahoo.mobile.client.android.ecshopping.ShpTestEnvironment
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.withShpTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoGatewayPlayerTest {

    @Test
    fun aProductVideoLoadsIntoThePlaybackContainerUnderItsThumbnailAndPlays() {
        ShpTestEnvironment.setUp()
        // setup() takes the activity through its creation lifecycle before its context is themed
        // and handed to the player.
        val context = Robolectric.buildActivity(Activity::class.java).setup().get().withShpTheme()
        // The !! fails the test at once if the factory returns null for these URLs.
        val player = VideoGatewayPlayer.newInstanceFromVideoUrlWithThumbnail(context,
            "https://content.video-host.example/v/7f3c2a10/master.m3u8", "https://img.example/p1001.jpg")!!
        val container = player.container.get()
        // The id is checked by its resource entry name, so the check does not depend on generated
        // id numbers.
        assertEquals("video_playback_container", context.resources.getResourceEntryName(container.id))
        assertTrue(container.getChildAt(0) is PlayerView)
        assertNotNull(container.findViewById(R.id.iv_play))

        player.autoPause()
        player.resume()
        // idleFor moves the main looper's clock forward two seconds and runs the tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(player.isPlaying)
        // Once playback starts, the play icon is gone from the container.
        assertEquals(null, container.findViewById(R.id.iv_play))

        player.pause()
        // idle() runs only the tasks that are already due, and that is enough for pause to take
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)
    }
}
