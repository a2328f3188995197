package com.yahoo.mobile.client.android.ecstore.theme

import android.app.Activity
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The store's seasonal theme as stored in the theme preferences (version, start and end time, the
 * downloaded images). A theme past its end is dropped on the next check, and the listeners hear of
 * it.
 */
object ThemeManager {

    interface EventListener {
        fun onThemeChanged() {}

        /** A theme's cover image is ready to show (no theme source in the app fetches one yet). */
        fun onCoverImageFetched() {}
    }

    private val listeners = CopyOnWriteArraySet<EventListener>()

    @JvmStatic
    fun registerListener(listener: EventListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun unregisterListener(listener: EventListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isThemeActive(): Boolean {
        val now = System.currentTimeMillis()
        return PreferenceUtils.themeVersion > 0 &&
            now >= PreferenceUtils.themeStartTimeMillis && now < PreferenceUtils.themeEndTimeMillis
    }

    @JvmStatic
    fun checkAndUpdateTheme() {
        if (PreferenceUtils.themeVersion == 0 || System.currentTimeMillis() < PreferenceUtils.themeEndTimeMillis) return
        PreferenceUtils.themeVersion = 0
        clearCoverImageCache()
        listeners.forEach { it.onThemeChanged() }
    }

    @JvmStatic
    fun clearCoverImageCache() {
        PreferenceUtils.themeDownloadedImageUrls = emptySet()
    }

    /**
     * Neither a cover page screen nor a source of theme images stands in the code, so nothing is
     * shown and the caller goes on (false).
     */
    @JvmStatic
    fun showCoverPageIfNeeded(activity: Activity): Boolean = false
}
