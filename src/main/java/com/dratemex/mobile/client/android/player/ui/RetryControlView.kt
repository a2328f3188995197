/*
 * A text control that shows itself when the bound player reports a non-fatal playback error and
 * hides once playback is playing again. Tapping it asks the player to retry the current media item
 * and then hides the view. bind detaches the listener from any previously bound player, resets
 * visibility, then styles the view and registers the listener on the new player. Error and playing
 * events only change its visibility after bind has run with a non-null player.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.UiThread
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Control view that enables content retry after player error.
 */

class RetryControlView : AppCompatTextView, IPlayerControl {

    protected var player: VDMSPlayer? = null
    private val playbackListener = PlaybackEventListener()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
            super(context, attrs, defStyleAttr) {
        // The retry is skipped when no player is bound or it has no current media item, but the
        // view is hidden in every case.
        setOnClickListener {
            player?.let {
                if (it.currentMediaItem != null) {
                    it.retry()
                }
            }
            hide()
        }
    }

    @UiThread
    private fun hide() {
        this.visibility = View.GONE
    }

    private fun setRetryAppearance() {
        text = context.getString(R.string.unified_player_retry_text)
        background = resources.getDrawable(R.drawable.vdms_retry_background)
        // Styling also hides the view, so it stays hidden until the first error callback.
        visibility = View.GONE
    }

    @UiThread
    private fun show() {
        this.visibility = View.VISIBLE
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener is removed from the old player first, so that player can no longer toggle
        // this view after rebinding.
        this.player?.removePlaybackEventListener(playbackListener)

        // any post processing for this control
        if (!isInEditMode) {
            // In the layout editor the visibility is left as declared.
            this.visibility = View.GONE
        }
        this.player = player
        if (null == this.player) {
            return
        }

        setRetryAppearance()
        this.player!!.addPlaybackEventListener(playbackListener)
    }

    private inner class PlaybackEventListener :
        com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener.Base() {
        override fun onPlaybackNonFatalErrorEncountered(category: String, detail: String) {
            super.onPlaybackNonFatalErrorEncountered(category, detail)
            show()
        }

        override fun onPlaying() {
            super.onPlaying()
            hide()
        }
    }
}
