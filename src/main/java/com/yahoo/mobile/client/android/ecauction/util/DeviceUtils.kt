/*
 * Reads the default display's size once, when the object is first used, and answers screen
 * questions from those cached points. The tablet and low-RAM checks read the app context fresh on
 * each call. Later rotation or display changes are not reflected in the cached sizes.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.view.WindowManager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object DeviceUtils {
    private val size: Point
    private val realSize: Point

    init {
        size = Point()
        realSize = Point()

        val wm = ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        display.getSize(size)
        display.getRealSize(realSize)
    }

    @JvmStatic
    fun getDeviceSize(): Point {
        // Returns a copy so callers cannot change the cached point.
        return Point(size)
    }

    @JvmStatic
    fun getDeviceRealSize(): Point {
        return Point(realSize)
    }

    @JvmStatic
    fun isBitmapFillScreen(bitmap: Bitmap): Boolean {
        val point = getDeviceSize()
        // Compares against the usable size, not the real size. A bitmap must reach both the width
        // and the height to count.
        return bitmap.width >= point.x && bitmap.height >= point.y
    }

    @JvmStatic
    fun isTablet(): Boolean {
        // True for the large and xlarge screen size buckets.
        return ((ECSuperEnvironment.getContext().resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE)
    }

    @JvmStatic
    fun isLowRamDevice(): Boolean {
        val service = ECSuperEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE)
        return (service as? ActivityManager)?.isLowRamDevice ?: false
    }
}
