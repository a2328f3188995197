/*
 * A text badge that shows a live label while a live stream plays and fades with the player's
 * controls. Binding detaches listeners from any previous player and its controls layout, then
 * attaches new ones. Play events, play-time ticks and chrome visibility callbacks all lead to
 * updateBadge or onChromeVisible. Those two share the hidden flag and a main-thread handler that
 * hides the badge 5 seconds after it is shown. bind casts parent to ViewGroup, so the view must
 * already sit inside a parent.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

/**
 * A Yahoo specific live badge, that deviates from how the SDK's player displays live, via
 * text as opposed to a live indicator. The badge hides with the chrome when live_label is chrome.
 */
class YahooLiveBadgeControlView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl, ControlsLayout.VisibilityListener {
    /**
     * Alpha ends for the fades, the metadata value that ties the badge to the chrome, and the fade
     * length in milliseconds.
     */
    companion object {
        const val VISIBLE_ALPHA = 1.0f
        const val INVISIBLE_ALPHA = 0.0f
        const val LIVE_LABEL_CHROME = "chrome"
        const val ANIMATION_DURATION = 250L
    }

    /**
     * The player set by bind, or null when unbound; the listeners and the live checks read it.
     */
    private var player: VDMSPlayer? = null
    /**
     * Set by hide() and by updateBadge after it schedules the auto-hide, so later ticks skip the
     * show branch. Cleared only by show().
     */
    private var hidden: Boolean = false
    /**
     * Picks the background in updateBadge; it starts true and nothing here changes it.
     */
    private var live: Boolean = true

    /**
     * Re-evaluates the badge when playback reaches the playing state.
     */
    private val eventListener = object : PlaybackEventListener.Base() {
        override fun onPlaying() {
            super.onPlaying()
            updateBadge(player)
        }
    }

    /**
     * Re-evaluates on every play-time tick, so the badge follows whether the stream is live once
     * playback has begun.
     */
    private val playTimeChangedListener = object : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(playTime: Long, maxPlayTime: Long) {
            super.onPlayTimeChanged(playTime, maxPlayTime)
            updateBadge(player)
        }
    }

    /**
     * Acts like the chrome hiding, which hides the badge only when the live label is chrome.
     */
    private val hideRunnable = Runnable {
        onChromeVisible(false)
    }
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Fades in over 250 ms only when the view is not already visible, so repeated calls do not
     * restart the animation.
     */
    private fun show() {
        hidden = false
        if (visibility != View.VISIBLE) {
            startAnimation(AlphaAnimation(INVISIBLE_ALPHA, VISIBLE_ALPHA).apply {
                duration = ANIMATION_DURATION
            })
            visibility = View.VISIBLE
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the badge keeps its layout space while hidden.
     */
    private fun hide() {
        hidden = true
        if (visibility != View.INVISIBLE) {
            startAnimation(AlphaAnimation(VISIBLE_ALPHA, INVISIBLE_ALPHA).apply {
                duration = ANIMATION_DURATION
            })
            visibility = View.INVISIBLE
        }
    }

    /**
     * Returns false when unbound; otherwise it needs both begun playback and a live stream.
     */
    private fun isLiveStreamPlaying(): Boolean {
        player?.let {
            return it.hasPlaybackBegun() && it.isLive
        } ?: return false
    }

    /**
     * Determines if the live_label from the metadata is chrome.
     * This function will return true if metadata is accessible and live_label: chrome, false otherwise.
     *
     * @return True if live_label: chrome, false otherwise
     */
    private fun hasChromeLiveLabel(): Boolean {
        // Any null along the chain, or metadata that is not SapiMetaData, falls through to false.
        player?.let { player ->
            player.currentMediaItem?.let { mediaItem ->
                mediaItem.metaData?.let { meta ->
                    if (meta is SapiMetaData) {
                        return meta.liveLabel == LIVE_LABEL_CHROME
                    }
                }
            }
        }

        return false
    }

    @Suppress("DEPRECATION")
    private fun updateBadge(player: VDMSPlayer?) {
        if (player == null) {
            return
        }
        if(isLiveStreamPlaying()) {
            // Fills in the live string only when the text is empty, so text set elsewhere is kept.
            if (text.isEmpty()) {
                text = resources.getString(R.string.vdms_acc_live)
            }
        }



        background = resources.getDrawable(
                if (live) R.drawable.vdms_live_background else R.drawable.vdms_non_live_background)

        if (isLiveStreamPlaying() && !hidden) {
            visibility = View.VISIBLE
            alpha = VISIBLE_ALPHA

            // Marks the badge hidden so ticks do not keep pushing back the hide. Removing first
            // leaves at most one hide pending.
            hidden = true
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 5000)
        }
        else if(!isLiveStreamPlaying()){
            // Not live, or not begun: the badge becomes transparent, but its visibility value is
            // left as it is.
            alpha = INVISIBLE_ALPHA

        }
    }

    override fun bind(player: VDMSPlayer?) {
        // Listeners come off the old player before the new one is stored, so a replaced player no
        // longer drives this view.
        this.player?.removePlaybackEventListener(eventListener)
        this.player?.removePlaybackPlayTimeChangedListener(playTimeChangedListener)

        (parent as ViewGroup).children.firstOrNull {
            // Looks for the sibling ControlsLayout whose contentType is 0 and stops listening to
            // its chrome changes.
            it is ControlsLayout && it.contentType == 0
        }?.let { controlsLayout ->
            (controlsLayout as ControlsLayout).removeListener(this)
        }

        // Drops a pending auto-hide meant for the previous binding.
        handler.removeCallbacks(hideRunnable)

        if (!isInEditMode) {
            // Every bind starts GONE, except in the layout editor; show() then fades in because
            // GONE is not VISIBLE.
            visibility = View.GONE
        }

        this.player = player

        if (player == null) {
            return
        }

        (parent as ViewGroup).children.filterIsInstance(ControlsLayout::class.java).firstOrNull {
            // Re-registers with the same sibling so chrome changes reach onChromeVisible.
            it.contentType == 0
        }?.addListener(this)

        // First evaluation happens before the listeners are added.
        updateBadge(player)

        player.addPlaybackEventListener(eventListener)
        player.addPlaybackPlayTimeChangedListener(playTimeChangedListener)
    }

    override fun onChromeVisible(visibility: Boolean) {
        // Chrome shown during live playback shows the badge. In any other case it hides only when
        // the live label is chrome.
        if (isLiveStreamPlaying() && visibility) {
            show()
        }
        else if (hasChromeLiveLabel()) {
            hide()
        }
    }

}
