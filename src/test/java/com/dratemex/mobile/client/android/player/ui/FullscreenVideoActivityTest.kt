/*
 * Checks the fullscreen toggle. Clicking it inside a player view starts FullscreenVideoActivity.
 * That activity's content view is a player view holding the very same player instance, which came
 * from registering the first view with the shared repository.
 */
package com.dratemex.mobile.client.android.player.ui

import android.app.Activity
import android.view.ViewGroup
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullscreenVideoActivityTest {

    @Test
    fun theToggleOpensTheViewsPlayerFullscreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PlayerView(host)
        val toggle = FullscreenToggleControlView(host)
        view.addView(toggle)
        host.setContentView(view)
        // A null id and an empty item list give the view a new player, read just below.
        PlayerRepository.INSTANCE.register(view, null, emptyList<MediaItem<*, *, *, *, *, *>>())
        val player = view.player!!

        toggle.performClick()

        // Robolectric records the started intent rather than launching it; the same intent then
        // builds the fullscreen activity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FullscreenVideoActivity::class.java.name, intent.component!!.className)
        val fullscreen = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).setup().get()
        // The first child of the content frame is expected to be a PlayerView; assertSame checks
        // identity, not equality.
        val fullscreenView = (fullscreen.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as PlayerView
        assertSame(player, fullscreenView.player)
    }
}
