package com.dratemex.mobile.client.android.player.ui.accessibility

import android.view.View
import com.dratemex.mobile.client.android.player.ui.R

/** The descriptions that accessibility services read for the player's views. */
object UIAccessibilityUtil {

    @JvmStatic
    fun setContentDescriptionPlayerView(view: View) {
        view.contentDescription = view.context.getString(R.string.vdms_acc_video_player)
    }

    /** On the toggle while fullscreen: a tap leaves it. */
    @JvmStatic
    fun setContentDescriptionFullscreen(view: View) {
        view.contentDescription = view.context.getString(R.string.vdms_acc_exit_fullscreen)
    }

    /** On the toggle while windowed: a tap enters fullscreen. */
    @JvmStatic
    fun setContentDescriptionWindowed(view: View) {
        view.contentDescription = view.context.getString(R.string.vdms_acc_enter_fullscreen)
    }
}
