package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * Screen measures of the app's window.
 */
object ActivityUtils {
    /** The size that the app's window can use: the display size less the system bars. */
    @JvmStatic
    fun getAppUsableScreenSize(context: Context): Point {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(size)
        return size
    }
}
