package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.view.WindowManager

/**
 * Screen measures of the app's window, and the activity behind a context.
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

    /** The activity that the context is or wraps; null when it wraps none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
