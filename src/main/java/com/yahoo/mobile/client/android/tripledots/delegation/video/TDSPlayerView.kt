/*
 * Abstract view that the app implements to show a TDSPlayer's video and its controls; instances
 * come from its Factory, and the close, mute and rotate buttons may be null.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt

/**
 * The view that shows a [TDSPlayer]'s video, with the buttons of its controller.
 */
abstract class TDSPlayerView(context: Context) : FrameLayout(context) {
    abstract var player: TDSPlayer?
    abstract var enableController: Boolean
    @get:ColorInt
    abstract var playedColor: Int
    abstract val closeButton: ImageView?
    abstract val muteButton: ImageView?
    abstract val rotateButton: ImageView?

    abstract fun onResume()
    abstract fun onPause()

    interface Factory {
        // Makes a new player view for container.
        fun inflate(container: ViewGroup): TDSPlayerView
    }
}
