/*
 * Watches device rotation while the player view is attached. When a playing, unmuted player is
 * turned to landscape outside the fullscreen activity, it logs a fullscreen toggle event and
 * starts FullscreenVideoActivity. The orientation listener is enabled in onAttachedToWindow and
 * disabled in onDetachedFromWindow, so no launch happens while the view is detached. A latch
 * inside the listener limits this to one launch per turn into landscape. Subclasses can override
 * launchFullScreenActivity to change how fullscreen is opened.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.util.AttributeSet
import android.view.OrientationEventListener

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads

/**
 * Adds the capability for the [PlayerView] and optional [Fragment] to be toggled to fullscreen
 * by using an [OrientationEventListener]
 */
open class FullScreenPlayerViewBehavior @JvmOverloads constructor(
        playerView: PlayerView,
        attrs: AttributeSet?,
        fragmentRef: WeakReference<Fragment>? = null,
        keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
        activity: Activity? = ActivityUtil.scanForActivity(playerView.context)
) : BasicPlayerViewBehavior(playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity) {
    private val mOrientationListener: OrientationEventListener =
            object : OrientationEventListener(playerView.context) {
                // Set on launch and cleared only when a definite non-landscape orientation is
                // seen, so tilting between landscape and reverse landscape, or passing through
                // unspecified angles, does not launch again.
                private var launchedInLandscape = false

                override fun onOrientationChanged(angle: Int) {
                    val orientation = ActivityUtil.angleToOrientation(angle)
                    if (orientation != SCREEN_ORIENTATION_UNSPECIFIED &&
                            orientation != SCREEN_ORIENTATION_LANDSCAPE &&
                            orientation != SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        launchedInLandscape = false
                    }
                    val activity = ActivityUtil.scanForActivity(playerView.context)
                    // Excluding a FullscreenVideoActivity host prevents relaunching fullscreen
                    // from inside fullscreen; a null player does nothing.
                    playerView.player?.let { player ->
                        if (activity != null &&
                                activity !is FullscreenVideoActivity &&
                                (orientation != SCREEN_ORIENTATION_UNSPECIFIED) &&
                                (orientation == SCREEN_ORIENTATION_LANDSCAPE ||
                                        orientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) &&
                                player.engineState.inPlayingState() && !player.isMuted &&
                                !launchedInLandscape) {
                            launchedInLandscape = true
                            // Position is reported in seconds by dividing milliseconds by 1000,
                            // e.g. 65000 ms becomes 65.
                            player.logEvent(FullScreenToggleEvent(
                                true,
                                player.currentPositionMs / 1000,
                                FullScreenToggleEvent.FullScreenToggleAction.GES))
                            launchFullScreenActivity(player)
                        }
                    }
                }
            }

    /**
     * Builds the intent from the view's context and the current player and starts it from that
     * same context.
     */
    open fun launchFullScreenActivity(player: VDMSPlayer) {
        val intent = FullscreenVideoActivity.create(playerView.context, player, false)
        playerView.context.startActivity(intent)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mOrientationListener.enable()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mOrientationListener.disable()
    }
}
