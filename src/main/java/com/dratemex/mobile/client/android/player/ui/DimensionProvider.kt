package com.dratemex.mobile.client.android.player.ui

/**
 * The size of the view that taps are measured against, in pixels.
 */
interface DimensionProvider {
    fun viewWidth(): Int

    fun viewHeight(): Int
}
