/*
 * Tests two view behaviors that decide whether a player view's player runs. The auto-managed
 * behavior asks its registered rules before play. The basic behavior pauses or plays according to
 * the visible fraction after scrolling. Both use a stub player that reports an idle engine and
 * counts play and pause calls. Each behavior is set on the view before the player is bound.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.EngineState
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AutoManagedPlayerViewBehaviorTest {

    private var plays = 0
    private var pauses = 0
    /**
     * Engine state that is idle and alive, with every other state false.
     */
    private val idle = object : EngineState {
        override fun inIdleState() = true
        override fun inInitializingState() = false
        override fun inInitializedState() = false
        override fun inPreparingState() = false
        override fun inPreparedState() = false
        override fun inPlayingState() = false
        override fun inPausedState() = false
        override fun inCompleteState() = false
        override fun inErrorState() = false
        override fun inAliveState() = true
    }
    /**
     * Stub player: idle engine, no current media item, and telemetry listener calls ignored.
     */
    private val player = object : VDMSPlayerImpl() {
        override fun getEngineState() = idle
        override fun getCurrentMediaItem(): MediaItem<*, *, *, *, *, *>? = null
        override fun play() {
            plays++
        }
        override fun pause() {
            pauses++
        }
        override fun addTelemetryListener(listener: TelemetryListener) {}
        override fun removeTelemetryListener(listener: TelemetryListener) {}
    }

    /**
     * Rule whose veto follows canPlay and which records the player handed to bind.
     */
    private class Rule(var canPlay: Boolean) : AutoManagedPlayerViewBehavior.Rule {
        var bound: VDMSPlayer? = null
        override fun bind(player: VDMSPlayer?) {
            bound = player
        }
        override fun videoCanPlay() = canPlay
        override fun onViewAttachedToWindow(playerView: PlayerView) {}
        override fun onViewDetachedFromWindow(playerView: PlayerView) {}
    }

    @Test
    fun theViewsPlayerPlaysOnlyWhenNoRuleVetoesIt() {
        val view = PlayerView(RuntimeEnvironment.getApplication())
        val behavior = AutoManagedPlayerViewBehavior(view, null)
        // The behavior is set before bind; rule.bound equal to player shows binding the view
        // reached the rule.
        view.playerViewBehavior = behavior
        val rule = Rule(canPlay = false)
        behavior.registerRule(rule)
        view.bind(player)
        assertEquals(player, rule.bound)

        // With canPlay false the request is dropped, leaving 0 plays. After flipping it to true,
        // the same call reaches the player once.
        behavior.autoPlayControls.play()
        assertEquals(0, plays)
        rule.canPlay = true
        behavior.autoPlayControls.play()
        assertEquals(1, plays)
    }

    @Test
    fun scrollingTheViewMostlyOutOfSightPausesItsPlayerAndBackInPlaysIt() {
        val view = PlayerView(RuntimeEnvironment.getApplication())
        val behavior = BasicPlayerViewBehavior(view, null, null, null, null)
        view.playerViewBehavior = behavior
        view.bind(player)

        // Counts are snapshotted first, because binding may already have played or paused the
        // player.
        val (playsBefore, pausesBefore) = plays to pauses
        // A visible fraction of 0.3 is expected to pause once, and then 0.8 to play once.
        behavior.updateScrollVisibilityRule(0.3f)
        assertEquals(pausesBefore + 1, pauses)
        behavior.updateScrollVisibilityRule(0.8f)
        assertEquals(playsBefore + 1, plays)
    }
}
