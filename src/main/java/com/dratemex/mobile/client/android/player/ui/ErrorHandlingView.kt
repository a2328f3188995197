package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.yahoo.mobile.client.share.util.UiThreadUtils

/**
 * UI element that displays a message with a button for retry
 * when an error is encountered during playback.
 */
open class ErrorHandlingView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IPlayerControl {

    protected var errorText: TextView

    protected var retryButton: Button

    @JvmField
    protected var player: VDMSPlayer? = null

    protected var mediaItem: MediaItem<*, *, *, *, *, *>? = null

    private val vdmsPlayerListener = LocalVDMSPlayerListener()

    init {
        // Hidden by default; only an error or show() makes it visible.
        visibility = GONE

        inflate(context, R.layout.error_message_and_retry_layout, this)

        errorText = findViewById(R.id.errorMessageId)
        retryButton = findViewById(R.id.retryMessageId)

        retryButton.setOnClickListener {
            // A retry is only issued when the player has a current media item; otherwise the tap
            // does nothing.
            if (player?.currentMediaItem != null) {
                player!!.retry()
            }
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // Stop listening to the previous player and hide any error it left on screen before
        // switching.
        this.player?.removeVDMSPlayerListener(vdmsPlayerListener)
        // we should not hide this view if it's in Edit Mode
        if (!isInEditMode) {
            visibility = GONE
        }
        this.player = player
        this.player?.addVDMSPlayerListener(vdmsPlayerListener)
    }

    protected open fun show() {
        // Posted to the UI thread so player callbacks can call show and hide directly.
        UiThreadUtils.runOnUiThread {
            // Clear the surface while the error view is showing
            player?.clearVideoSurface()
            visibility = VISIBLE
        }
    }

    protected open fun hide() {
        UiThreadUtils.runOnUiThread {
            visibility = GONE
        }
    }

    protected open fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        // A change to the item already playing keeps the current error state; any other change
        // hides the view.
        if (isPlayingSameMediaItem(mediaItem)) {
            return
        }
        this.mediaItem = mediaItem
        hide()
    }

    protected open fun onPlayerErrorEncountered(vdmsPlayerError: VDMSPlayerError?) {
        // Error code "3", compared case-insensitively, leaves the view unchanged; a null error
        // still shows it.
        if ("3".equals(vdmsPlayerError?.errorCode, ignoreCase = true)) {
            return
        }
        show()
    }

    /**
     * Whether the player is in a playing state and the given MediaItem
     * equals the current one.
     *
     * @param mediaItem A MediaItem to be compared.
     * @return `true` if the same MediaItem is being played.
     */
    private fun isPlayingSameMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        // False when there is no player or either item is null.
        return player?.let {
            it.engineState.inPlayingState() &&
                    (mediaItem != null) && (this.mediaItem != null) && (mediaItem == this.mediaItem)
        } ?: false
    }

    /**
     * Forwards callbacks to the open methods so subclasses can override them.
     */
    private inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            super.onContentChanged(contentType, mediaItem, breakItem)
            this@ErrorHandlingView.onContentChanged(contentType, mediaItem, breakItem)
        }

        override fun onPlayerErrorEncountered(vdmsPlayerError: VDMSPlayerError?) {
            super.onPlayerErrorEncountered(vdmsPlayerError)
            this@ErrorHandlingView.onPlayerErrorEncountered(vdmsPlayerError)
        }
    }
}
