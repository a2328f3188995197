/*
 * Finds downloaded theme images in the app's files directory and decides whether the theme and its
 * cover page should show. Each theme file is named after its ThemeFileType, and a URI is returned
 * only while that file exists. hasTheme keeps its answer in memory for the life of the process, so
 * a start timestamp saved later is not picked up until the process restarts. checkAndUpdateTheme
 * runs at most once per calendar day unless forced, and hands the work to UpdateThemeService.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.text.format.DateUtils
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.service.UpdateThemeService
import java.io.File
import java.util.Locale
import kotlin.jvm.JvmStatic

object ThemeManager {

    private var hasTheme: Boolean? = null

    @JvmStatic
    private fun getThemeImagePath(type: ThemeFileType): String? {
        val file = getThemeFile(ECShoppingApplication.context, type)
        return if (file.exists()) file.absolutePath else null
    }

    @JvmStatic
    fun getThemeImageUri(type: ThemeFileType, defaultValue: String?): String? {
        val themeImagePath = getThemeImagePath(type)
        return if (themeImagePath != null) "file://$themeImagePath" else defaultValue
    }

    @JvmStatic
    fun hasTheme(): Boolean {
        if (hasTheme == null) {
            val start = PreferenceUtils.getThemeStartTimestamp()
            val now = System.currentTimeMillis()
            // A start of 0 or less means no theme is scheduled; otherwise the theme is active once
            // now reaches start, e.g. start 1000 and now 999 gives false.
            val started = 1L <= start && now >= start
            hasTheme = started
        }
        return hasTheme == true
    }

    @JvmStatic
    fun hasThemeImages(): Boolean {
        // Both cover images must exist; one alone is not enough.
        return !getThemeImageUri(ThemeFileType.COVER_BACKGROUND_IMAGE, null).isNullOrEmpty() &&
            !getThemeImageUri(ThemeFileType.COVER_FOREGROUND_IMAGE, null).isNullOrEmpty()
    }

    @JvmStatic
    fun canShowCoverPage(): Boolean {
        // The cover page is shown at most once per calendar day.
        return hasTheme() && !DateUtils.isToday(PreferenceUtils.getThemeLastShownTimestamp())
    }

    @JvmStatic
    fun checkAndUpdateTheme(forceUpdate: Boolean) {
        if (!forceUpdate && DateUtils.isToday(PreferenceUtils.getThemeLastCheckedTimestamp())) {
            return
        }
        UpdateThemeService.enqueueWork(ECShoppingApplication.context)
    }

    @JvmStatic
    fun getThemeFile(context: Context, type: ThemeFileType): File {
        // For example, COVER_BACKGROUND_IMAGE maps to filesDir/cover_background_image.
        return File(context.filesDir, type.name.lowercase(Locale.US))
    }
}
