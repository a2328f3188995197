/*
 * Turns double taps on the left or right half of the player view into seeks backward or forward by
 * a configurable number of seconds, clamped to the media bounds. Touches go to a GestureDetector
 * whose listener is given this view both as the TappedAreaDispatcher and as the DimensionProvider,
 * so it can read the view size and call back into dispatch. dispatch hides the chrome, starts the
 * overlay animation and calls seekBy, which logs a scrub event before seeking. A telemetry
 * listener attached in bind turns the gesture off when an ad starts and back on when video starts,
 * and live content also blocks it. The seek step is read from XML at construction and copied to
 * the overlay once inflation finishes.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.HideChromeEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer

import java.util.concurrent.TimeUnit

class DoubleTapToSeekView @JvmOverloads constructor(context: Context, private val attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IPlayerControl, TappedAreaDispatcher, DimensionProvider {

    companion object {
        const val DEFAULT_SEEK_SECONDS = 10
        const val POSITION_ZERO = 0L
    }

    private var player: VDMSPlayer? = null
    /**
     * The detector is built on first use; this view supplies both the view size and the dispatch
     * entry point to its listener.
     */
    private val gestureDetectorLazy = lazy { GestureDetector(context, DoubleTapToSeekGestureListener(this, this)) }
    private val uiTelemetryManagerLazy = lazy { UiTelemetryManager() }
    private var seekSeconds: Int = DEFAULT_SEEK_SECONDS

    /**
     * The lookup is deferred because the overlay is a child view; its first read happens in
     * onFinishInflate, once the children exist.
     */
    private val animationOverlayLazy = lazy { findViewById<DoubleTapToSeekAnimationOverlay>(R.id.double_tap_animation_overlay) }
    private val animationOverlay: DoubleTapToSeekAnimationOverlay get() = animationOverlayLazy.value

    // state should be updated only through the {@code onEvent} function
    private var isDoubleTapEnabled: DoubleTapToSeekState = DoubleTapToSeekState.ENABLED

    private val gestureDetector: GestureDetector get() = gestureDetectorLazy.value

    private val uiTelemetryManager: UiTelemetryManager get() = uiTelemetryManagerLazy.value

    /**
     * Runs during construction, before onFinishInflate copies seekSeconds to the overlay.
     */
    init {
        readSeekSeconds()
    }

    private fun isPlayerLive(): Boolean = player?.isLive ?: false

    /**
     * Both conditions must hold. With no bound player isPlayerLive returns false, so only the ad
     * state decides.
     */
    private fun isDoubleTapAllowed() = DoubleTapToSeekState.ENABLED == isDoubleTapEnabled && !isPlayerLive()

    /**
     * When attributes are present but seekSeconds is not set, getInt falls back to 10. The
     * TypedArray is recycled once it has been read.
     */
    private fun readSeekSeconds() {
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.DoubleTapToSeekView)
            seekSeconds = attributes.getInt(R.styleable.DoubleTapToSeekView_seekSeconds, DEFAULT_SEEK_SECONDS)
            attributes.recycle()
        } else {
            seekSeconds = DEFAULT_SEEK_SECONDS
        }
    }

    /**
     * Does nothing without a bound player. Example: at 5000 ms with a step of 10, seekBy(-10)
     * computes -5000. The scrub event logs that unclamped target, and the seek below goes to 0.
     */
    private fun seekBy(bySeconds: Int) {
        player?.run {
            val jumpToPosition: Long = currentPositionMs + TimeUnit.SECONDS.toMillis(bySeconds.toLong())
            uiTelemetryManager.logPlaybackScrub(
                    this,
                    SystemClock.elapsedRealtime(),
                    currentPositionMs,
                    jumpToPosition,
                    ScrubEventType.DOUBLE_TAP
            )

            // Keeps the target within [0, durationMs]. For example, a duration of 60000 with a
            // position of 55000 plus 10 s gives 65000, so the seek goes to 60000.
            when {
                jumpToPosition <= POSITION_ZERO -> seek(POSITION_ZERO)
                jumpToPosition >= durationMs -> seek(durationMs)
                else -> seek(jumpToPosition)
            }
        }
    }

    /**
     * The overlay is visible only while its animation runs.
     */
    private fun setupAnimationListener() = animationOverlay.animationListener(object : DoubleTapToSeekAnimationOverlay.AnimationListener {
        override fun onAnimationStart() {
            animationOverlay.visibility = View.VISIBLE
        }

        override fun onAnimationEnd() {
            animationOverlay.visibility = View.GONE
        }
    })

    /**
     * The listener is removed from the old player first, so that player no longer flips the
     * enabled state. Passing null unbinds the view. The current enabled state is kept across
     * rebinding.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.removeTelemetryListener(telemetryListener)

        this.player = player

        this.player?.addTelemetryListener(telemetryListener)
    }

    /**
     * Only Yes does anything. The chrome is hidden for every Yes, including Center, which then
     * neither animates nor seeks.
     */
    override fun dispatch(state: ShouldHandleDoubleTapToSeek) {
        if (state is ShouldHandleDoubleTapToSeek.Yes) {
            // Hide chrome immediately when double tap event is generated.
            player?.logEvent(HideChromeEvent())

            state.viewTapArea.run {
                when (this) {
                    is ViewTapArea.LeftHalf -> {
                        animationOverlay.processTappedArea(this)
                        seekBy(-seekSeconds)
                    }
                    is ViewTapArea.RightHalf -> {
                        animationOverlay.processTappedArea(this)
                        seekBy(seekSeconds)
                    }
                    is ViewTapArea.Center -> Unit
                }
            }
        }
    }

    /**
     * The listener setup and the copy of seekSeconds to the overlay wait until the children are
     * inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupAnimationListener()
        animationOverlay.seekSeconds = seekSeconds
    }

    /**
     * Consumes touch events.
     *
     * Returns true without handling the event when double tap to seek is disabled, which is the case
     * during ads (as updated by onEvent) and for live content.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the gesture is not allowed, the event is still reported as consumed.
        return if (isDoubleTapAllowed()) {
            gestureDetector.onTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * Width and height are 0 until the view has been laid out.
     */
    override fun viewHeight(): Int = height

    override fun viewWidth(): Int = width

    /**
     * Compares the string form of the event type. Any other event leaves the state unchanged.
     */
    private val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            super.onEvent(event)
            when (event.type()) {
                TelemetryEventType.AD_START_EVENT.toString() ->
                    isDoubleTapEnabled = DoubleTapToSeekState.DISABLED
                TelemetryEventType.VIDEO_STARTED.toString() ->
                    isDoubleTapEnabled = DoubleTapToSeekState.ENABLED
            }
        }
    }

    /**
     * Indicates whether double tap to seek is enabled or disabled.
     */
    enum class DoubleTapToSeekState {
        ENABLED,
        DISABLED,
    }

}
