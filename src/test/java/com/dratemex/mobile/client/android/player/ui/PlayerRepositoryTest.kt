/*
 * Checks the repository's delayed release. Unregistering a view detaches its player at once but
 * keeps it, so registering again with the same id returns the same instance. Left unregistered,
 * the player is released and no longer found by id once the main looper has run 300 ms ahead.
 */
package com.dratemex.mobile.client.android.player.ui

import android.os.Looper
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlayerRepositoryTest {

    @Test
    fun aViewBackWithinTheReleaseDelayKeepsItsPlayerAndALeftPlayerIsReleasedAfterIt() {
        val repository = PlayerRepository()
        val view = PlayerView(RuntimeEnvironment.getApplication())
        val items = emptyList<MediaItem<*, *, *, *, *, *>>()

        repository.register(view, null, items)
        val player = view.player!!
        val id = player.playerId
        // Detaching is immediate: view.player is null right after.
        repository.unregister(view, id)
        assertNull(view.player)

        repository.register(view, id, items)
        assertSame(player, view.player)

        repository.unregister(view, id)
        // Moves the paused main looper 300 ms ahead so delayed work runs; the release delay must
        // fit inside that for the test to pass.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        assertNull(repository.getPlayerById(id))
        assertTrue(player.isReleased)
    }
}
