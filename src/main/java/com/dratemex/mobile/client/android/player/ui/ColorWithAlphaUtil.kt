package com.dratemex.mobile.client.android.player.ui

import android.graphics.Color

/** Colours with another opacity. */
object ColorWithAlphaUtil {
    /** [color] with its alpha set to [alpha] (0 clear .. 1 opaque). */
    @JvmStatic
    fun getColorWithAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
