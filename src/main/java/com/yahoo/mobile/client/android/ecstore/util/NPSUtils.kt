/*
 * Decides whether the in-app survey may be shown and launches it in a custom tab with a blue
 * toolbar, a hiding URL bar and no title. startSurveyForResult calls isAvailable first, so no
 * survey starts when any check fails.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.app.Activity
import android.content.Context

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.quatador.mobile.analytics.nps.OASurveyManager
import com.yahoo.mobile.client.android.ecstore.core.R

object NPSUtils {

/*
 * Nps utility
 */

/**
 * gen Custom tabs intent builder
 */
fun getCustomTabsIntentBuilder(context: Context): CustomTabsIntent.Builder {
    return CustomTabsIntent.Builder()
        .setToolbarColor(ContextCompat.getColor(context, R.color.blue))
        .enableUrlBarHiding()
        .setShowTitle(false)
}

/**
 * Returns true if nps is available in app, else false
 */
fun isAvailable(context: Context?): Boolean {
    return try {
        // All four checks must pass, including a current time later than the stored enable
        // timestamp. Any exception raised while checking counts as unavailable.
        context != null &&
            BucketUtils.isEnableNPS() &&
            OASurveyManager.getInstance().isSurveyAvailable(context) &&
            System.currentTimeMillis() > PreferenceUtils.npsEnableTimestamp
    } catch (e: Exception) {
        false
    }
}

/**
 * start survey for given activity
 */
fun startSurveyForResult(activity: Activity, requestCode: Int) {
    if (isAvailable(activity)) {
        val manager = OASurveyManager.getInstance()
        // The survey manager's own toolbar is turned off before launch.
        manager.enableToolbar(false)
        manager.startSurveyForResult(
            activity,
            getCustomTabsIntentBuilder(activity),
            requestCode
        )
    }
}
}
