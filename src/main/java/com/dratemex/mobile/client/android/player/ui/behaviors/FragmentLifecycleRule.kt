/*
 * Gates playback on the host fragment's lifecycle by recording fragment pause and resume events
 * and pausing or playing through the shared auto-play controls. videoCanPlay then answers from
 * that recorded state, so playback stays blocked until a resume has been seen. The fragment is
 * held weakly, so a collected fragment counts as not visible.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.util.Log

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView

import java.lang.ref.WeakReference

class FragmentLifecycleRule(
        val fragmentRef: WeakReference<Fragment>,
        val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
        val backgroundAudioPreferenceManager: BackgroundAudioPreferenceManager
) : AutoManagedPlayerViewBehavior.Rule {

    enum class FragmentState {PAUSED, RESUMED, UNKNOWN}
    private var state: FragmentState = FragmentState.UNKNOWN

    private fun isFragmentVisible(): Boolean {
        val fragment = fragmentRef.get()
        return fragment != null && fragment.isVisible && fragment.userVisibleHint
    }

    private fun logMessage(msg: String) = Log.v(TAG, "${describeFragment()} : $msg")
    private fun describeFragment(): String? = fragmentRef.get()?.toString()

    override fun bind(player: VDMSPlayer?) {
        // nothing
    }

    /**
     * With background audio enabled, the state is left unchanged and nothing is paused, so a
     * fragment that was resumed can keep playing.
     */
    override fun fragmentPaused() {
        logMessage("fragmentPaused")
        if (!backgroundAudioPreferenceManager.isBackgroundAudioEnabled()) {
            state = FragmentState.PAUSED
            autoPlayControls.pause()
        }
    }

    override fun fragmentResumed() {
        logMessage("fragmentResumed")
        state = FragmentState.RESUMED
        autoPlayControls.play()
    }

    /**
     * UNKNOWN, the starting state, yields false just like PAUSED; RESUMED still requires the
     * fragment to be visible with its user-visible hint set.
     */
    override fun videoCanPlay() = when (state) {
        FragmentState.PAUSED -> logMessage("videoCanPlay...false as paused.").let { false }
        FragmentState.UNKNOWN -> logMessage("videoCanPlay...false as unknown.").let { false }
        FragmentState.RESUMED -> isFragmentVisible().also { logMessage("videoCanPlay...$it as resumed.") }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView?) {
        // nothing
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView?) {
        // nothing
    }

    companion object {
        val TAG = FragmentLifecycleRule::class.java.simpleName
    }
}
