package com.yahoo.mobile.client.android.ecshopping.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.ColorInt

/**
 * Night mode and status bar helpers shared by the screens and the store themes.
 */
object SystemUiUtils {

    @JvmStatic
    fun isNightModeActive(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * [isLightStatusBar] true gives dark icons on a light status bar, false light icons.
     */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, isLightStatusBar: Boolean) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (isLightStatusBar) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
