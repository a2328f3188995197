package com.yahoo.mobile.client.android.ecstore.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.ecstore.core.R

/**
 * The drawer's app actions: share the app's store page, rate the app in the store.
 */
object StoIntentUtils {

    private fun storePageUrl(activity: Activity) =
        "https://play.google.com/store/apps/details?id=${activity.packageName}"

    /**
     * Hands the app's store page to any app that sends text.
     */
    @JvmStatic
    fun shareThisApp(activity: Activity) {
        val sendIntent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, storePageUrl(activity))
        try {
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.sto_nav_share_app)))
        } catch (e: ActivityNotFoundException) {
            ECLog.e("StoIntentUtils", "no app shares text: $e")
        }
    }

    /**
     * Opens the app in the store app, or its store page in a browser when no store app is there.
     */
    @JvmStatic
    fun rateThisApp(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storePageUrl(activity))))
        }
    }
}
