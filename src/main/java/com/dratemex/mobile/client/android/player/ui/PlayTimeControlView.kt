/*
 * Shows the play time of whichever player it is bound to. It registers a listener on that player
 * that passes each play time change to setPlaybackText, which subclasses override to render the
 * text.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener

/**
 * A text control that shows the play time of its player, updated on each tick of the player's
 * clock through [setPlaybackText].
 */
open class PlayTimeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IPlayerControl {

    private var player: VDMSPlayer? = null

    private val playTimeChangedListener = object : PlaybackPlayTimeChangedListener {
        override fun onPlayTimeChanged(currentPlayTimeMs: Long, maxPlayTimeMs: Long) {
            setPlaybackText(currentPlayTimeMs, maxPlayTimeMs)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener comes off the old player before it goes on the new one, so after a rebind
        // only the new player calls it; binding null just detaches it.
        this.player?.removePlaybackPlayTimeChangedListener(playTimeChangedListener)
        this.player = player
        player?.addPlaybackPlayTimeChangedListener(playTimeChangedListener)
    }

    /**
     * Empty here, so the text never changes unless a subclass overrides this.
     */
    open fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
    }
}
