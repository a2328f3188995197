/*
 * Shows four animated sound-wave bars while a bound player is playing. It inflates the bars into
 * itself, gives each bar a different animation length and runs their animators together in one
 * AnimatorSet. It stays hidden until playback starts. Telemetry events from the player passed to
 * bind drive it: playing shows the view and starts or resumes the set, a pause request pauses it,
 * and completion hides it and pauses. Detaching from the window cancels the set.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R

class SoundWaveBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), IPlayerControl {

    /**
     * Assigned in setupAnimations during init, so it is set before any telemetry event or detach
     * can reach it.
     */
    private lateinit var barAnimatorSet: AnimatorSet

    /**
     * Looked up on first use, after init has already inflated the layout.
     */
    private val bar1 by lazy {
        findViewById<SoundWaveBar>(R.id.soundwave_bar_1)
    }

    private val bar2 by lazy {
        findViewById<SoundWaveBar>(R.id.soundwave_bar_2)
    }

    private val bar3 by lazy {
        findViewById<SoundWaveBar>(R.id.soundwave_bar_3)
    }

    private val bar4 by lazy {
        findViewById<SoundWaveBar>(R.id.soundwave_bar_4)
    }

    /**
     * Inflation runs first because setupAnimations reads the bars through the lazy lookups.
     */
    init {
        setupUi(R.layout.soundwave_bars_layout)
        setupAnimations()
        setVisibilityTo(View.GONE)
    }

    private val localTelemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is PlayingEvent -> {
                    setVisibilityTo(View.VISIBLE)
                    when {
                        // A set that has never run, or was cancelled on detach, is not started, so
                        // it gets started. A paused set is resumed, and a running one is left
                        // alone.
                        !barAnimatorSet.isStarted -> barAnimatorSet.start()
                        barAnimatorSet.isPaused -> barAnimatorSet.resume()
                    }
                }
                is PauseRequestedEvent -> {
                    // Pausing a set that was never started has no effect.
                    barAnimatorSet.pause()
                }
                is VideoCompletedEvent -> {
                    setVisibilityTo(View.GONE)
                    barAnimatorSet.pause()
                }
            }
        }
    }


    /**
     * The durations step by 250 ms (500, 750, 1000, 1250), so the four bars move out of phase even
     * though their animators start together.
     */
    private fun setupAnimations() {
        soundWaveBar1.apply {
            animationDurationMs = 500L
        }

        soundWaveBar2.apply {
            animationDurationMs = 750L
        }

        soundWaveBar3.apply {
            animationDurationMs = 1000L
        }

        soundWaveBar4.apply {
            animationDurationMs = 1250L
        }

        barAnimatorSet = AnimatorSet()
        barAnimatorSet.playTogether(
            soundWaveBar1.getAnimator,
            soundWaveBar2.getAnimator,
            soundWaveBar3.getAnimator,
            soundWaveBar4.getAnimator
        )
    }

    private fun setVisibilityTo(state: Int) {
        visibility = state
    }

    private fun setupUi(@LayoutRes resId: Int) {
        inflate(context, resId, this)
    }

    private var boundPlayer: VDMSPlayer? = null

    override fun bind(player: VDMSPlayer?) {
        // Also removing the listener from the new player keeps a rebind to the same player from
        // registering it twice.
        boundPlayer?.removeTelemetryListener(localTelemetryListener)
        player?.removeTelemetryListener(localTelemetryListener)
        // Clear the previous UI state
        setVisibilityTo(View.GONE)
        player?.addTelemetryListener(localTelemetryListener)
        boundPlayer = player
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        barAnimatorSet.cancel()
    }

    private val soundWaveBar1: SoundWaveBar
        get() = bar1

    private val soundWaveBar2: SoundWaveBar
        get() = bar2

    private val soundWaveBar3: SoundWaveBar
        get() = bar3

    private val soundWaveBar4: SoundWaveBar
        get() = bar4
}
