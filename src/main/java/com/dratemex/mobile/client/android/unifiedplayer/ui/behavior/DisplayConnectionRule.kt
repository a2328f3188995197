/*
 * A rule for the auto-managed player view that stops playback of non-castable items while an
 * external display is connected. bind registers a display listener and a player listener. Display
 * additions and certain play or tap events run handleMultipleDisplays, which sets isMirroring and
 * may pause and flag a user error. Removing a display clears the flag once no external display
 * remains, clears the error and resumes play. videoCanPlay gives the behavior its verdict from
 * isMirroring and castability.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.Log

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.DisplayUtil

/**
 * Behavior that manages mirroring/multiple display .
 *
 * @param context the context to use for checking the displays
 */
class DisplayConnectionRule(private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
                            private val context: Context) :
        AutoManagedPlayerViewBehavior.Rule {
    private val TAG = "DisplayConnectionRule"
    /**
     * Used both to register the display listener and to test for an external display.
     */
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val displayMonitor = DisplayMonitor()
    private val vdmsPlayerListener = LocalVDMSPlayerListener()
    /**
     * Set when an external display is found and cleared only on removal when none remains;
     * videoCanPlay reads it.
     */
    private var isMirroring = false

    private var player: VDMSPlayer? = null

    private inner class DisplayMonitor : DisplayManager.DisplayListener {

        override fun onDisplayAdded(displayId: Int) {
            handleMultipleDisplays()
        }

        override fun onDisplayRemoved(displayId: Int) {
            try {
                // Another external display may still be attached, so the flag is cleared only when
                // none remains.
                if (!DisplayUtil.isExternalDisplayConnected(displayManager)) {
                    isMirroring = false
                }

                // clear the user error set while an external display was connected
                player?.currentMediaItem?.let {
                    MediaItemInteractionUtil.setUserError(it, false)
                }
                // Asks to resume after any removal, even if mirroring is still active.
                autoPlayControls.play()
            } catch (ex: Exception) {
                // Errors are logged and not rethrown, so the display callback does not propagate
                // them.
                Log.e(TAG, "display exception " + ex.message)
            }
        }

        override fun onDisplayChanged(displayId: Int) {
        }
    }

    private fun handleMultipleDisplays() {
        try {
            if (DisplayUtil.isExternalDisplayConnected(displayManager)) {
                isMirroring = true
                // Castable items keep playing while mirrored. Other SapiMediaItems are paused,
                // flagged and reported.
                if (isValidSapiMediaItem() && !isMirroringAllowed()) {
                    player?.run {
                        autoPlayControls.pause()
                        (currentMediaItem as SapiMediaItem).run {
                            MediaItemInteractionUtil.setUserError(this, true)
                            // Reports the error through the player's logEvent, together with the
                            // current break item.
                            logEvent(VideoErrorEvent(this, currentBreakItem, "-3", "Multiple video detected for non cast enabled video ", true))
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, "display exception " + ex.message)
        }
    }

    private fun isMirroringAllowed(): Boolean {
        // The cast runs only after isValidSapiMediaItem returns true, because && short-circuits.
        return isValidSapiMediaItem() && (player?.currentMediaItem as SapiMediaItem).isCastable
    }

    private fun isValidSapiMediaItem():Boolean{
        player?.let {
            // False when unbound or when the current item is another type.
            return it.currentMediaItem is SapiMediaItem
        }
        return false

    }


    override fun bind(player: VDMSPlayer?) {
        // Listeners are removed from any previously bound player before binding.
        if (this.player != null) {
            this.player?.let {
                it.removeVDMSPlayerListener(vdmsPlayerListener)
                displayManager.unregisterDisplayListener(displayMonitor)
            }
        }

        this.player = player
        player?.let {
            it.addVDMSPlayerListener(vdmsPlayerListener)
            // A null handler makes display callbacks arrive on the calling thread's looper.
            displayManager.registerDisplayListener(displayMonitor, null)
            // Playback is requested on each bind; videoCanPlay then decides whether it may
            // proceed.
            autoPlayControls.play()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
    }

    override fun videoCanPlay(): Boolean {
        // No external display gives true; mirroring a non-castable item gives false; mirroring a
        // castable item gives true.
        return !isMirroring || isMirroringAllowed()
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
    }

    private inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onEvent(event: TelemetryEvent?) {
            super.onEvent(event)
            // event!! throws on a null event. The cast to Any? lets constants of both event enums
            // match in one when; other events are ignored.
            when (TelemetryEventType.fromString(event!!.type()) as Any?) {
                TelemetryEventType.VIDEO_STARTED -> handleMultipleDisplays()
                TelemetryEventType.PLAY_REQUESTED -> handleMultipleDisplays()
                TelemetryEventType.PLAYING -> handleMultipleDisplays()
                UiEventType.VIDEO_PLAY_PAUSE_TAP -> handleMultipleDisplays()
            }
        }
    }
}
