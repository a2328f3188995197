/*
 * Opens optional devtool screens by class name, so callers still work when they are absent. The
 * fragment is built by reflection and comes back null on any failure, while the activity is
 * started by explicit component in the caller's own package, carrying the theme id extra.
 */
package com.yahoo.mobile.client.android.libs.ecmix.devtool

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment

/**
 * Entry points to the devtool screens, looked up by class name so they may be absent.
 */
object DevtoolProvider {
    private const val PACKAGE_NAME = "com.yahoo.mobile.client.android.libs.ecmix.devtool"

    fun createAuctionDeveloperSettingFragment(): Fragment? {
        return runCatching {
            // Needs a no-argument constructor; a missing class or failed cast becomes null.
            Class.forName("$PACKAGE_NAME.auction.DevelopersSettingFragment").newInstance() as Fragment
        }.getOrNull()
    }

    fun startStoreEngineerModePreferenceActivity(context: Context, @StyleRes themeId: Int) {
        val intent = Intent().apply {
            component = ComponentName(
                context.packageName,
                "$PACKAGE_NAME.store.EngineerModePreferenceActivity"
            )
            putExtra(EXTRA_THEME_ID, themeId)
        }
        try {
            // Only a missing activity is caught; other exceptions propagate.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    const val EXTRA_THEME_ID = "themeId"
}
