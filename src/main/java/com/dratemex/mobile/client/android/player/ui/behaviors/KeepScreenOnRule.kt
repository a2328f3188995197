/*
 * Keeps the activity's screen on while the bound player is playing; for the WhenPlayingAndNotMuted
 * spec, the player must also be unmuted. bind moves a playback listener from the old player to the
 * new one, and each play, pause or mute change recomputes the need and passes it to the screen-on
 * manager. The last applied value is cached, so the manager is called only on real changes. The
 * rule never blocks playback.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.Log

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerView

import java.lang.ref.WeakReference

class KeepScreenOnRule(
        activity: Activity,
        keepScreenOnSpec: KeepScreenOnSpec,
        val screenManager: YVideoScreenOnManager = YVideoScreenOnManager.instance
) : AutoManagedPlayerViewBehavior.Rule {
    private val playbackListener : PlaybackListener = PlaybackListener()
    private val activityRef : WeakReference<Activity> = WeakReference(activity)
    
    /**
     * Never is rejected at construction with IllegalArgumentException, so callers must create this
     * rule only for the other two specs.
     */
    private var isSensitiveToMuteStatus: Boolean = when (keepScreenOnSpec) {
        KeepScreenOnSpec.Never -> throw IllegalArgumentException("cannot accept NEVER as a spec")
        KeepScreenOnSpec.WhenPlaying -> false
        KeepScreenOnSpec.WhenPlayingAndNotMuted -> true
    }
    private var isPlayerMuted = false
    private var lastForceOn = false

    private var player: VDMSPlayer? = null

    private fun isScreenOnNeeded(): Boolean {
        val player = this.player ?: return false
        return (!isSensitiveToMuteStatus || !player.isMuted) && player.engineState.inPlayingState()
    }

    private fun applyScreenOn(forceOn: Boolean) {
        // lastForceOn starts false, so the first request to turn the screen off is a no-op.
        if (lastForceOn == forceOn) {
            return
        }
        screenManager.toggleKeepScreenOn(activityRef.get(), forceOn)
        lastForceOn = forceOn
    }

    /**
     * Releases the screen for the old player before switching, so a screen forced on never
     * outlives its player; binding null leaves the screen off.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            it.removePlaybackEventListener(playbackListener)
            if (lastForceOn) {
                applyScreenOn(false)
            }
        }

        this.player = player

        player?.let {
            isPlayerMuted = player.isMuted
            player.addPlaybackEventListener(playbackListener)
            if (isScreenOnNeeded()) {
                applyScreenOn(true)
            }
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // nothing
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // nothing
    }

    override fun videoCanPlay() = true

    private inner class PlaybackListener : PlaybackEventListener {
        override fun onPaused() {
            applyScreenOn(isScreenOnNeeded())
        }

        override fun onPlaying() {
            applyScreenOn(isScreenOnNeeded())
        }

        /**
         * Mute-insensitive rules ignore volume changes. Otherwise only a mute transition
         * reapplies; e.g. unmuting a playing player flips muted from true to false and turns the
         * screen on.
         */
        override fun onAudioChanged(currentPositionMs: Long, volumeBegin: Float, volumeEnd: Float) {
            if (!isSensitiveToMuteStatus) {
                return
            }
            player?.let {
                val wasPlayerMuted = isPlayerMuted
                val isPlayerMuted = it.isMuted
                if (wasPlayerMuted != isPlayerMuted) {
                    this@KeepScreenOnRule.isPlayerMuted = isPlayerMuted
                    applyScreenOn(isScreenOnNeeded())
                }
            } ?: Log.w(TAG, "onAudioChanged but player is null in ${this@KeepScreenOnRule}")
        }
    }

    override fun toString(): String {
        return "KeepScreenOnRule(activity=${activityRef.get()}, isSensitiveToMuteStatus=$isSensitiveToMuteStatus, isPlayerMuted=$isPlayerMuted, lastForcePlaying=$lastForceOn, player=$player)"
    }

    companion object {
        val TAG = KeepScreenOnRule::class.java.simpleName
    }
}
