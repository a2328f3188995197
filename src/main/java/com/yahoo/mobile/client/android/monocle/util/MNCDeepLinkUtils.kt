/*
 * Opens a product page or search results in a target app or in the in-app web page activity, and
 * returns the tracking value of the link type chosen. Both public entry points build a URL with
 * the deepLinkGenerator of property and pass it to launchDeepLink. A null URL skips the launch and
 * makes the entry point return null.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MNCWebPageActivity
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackLinkType

object MNCDeepLinkUtils {
    val TAG: String = MNCDeepLinkUtils::class.java.simpleName

    @JvmStatic fun visitItemDeepLink(activity: Activity, property: MNCAppProperty, product: MNCProduct): String? {
        val type = property.deepLinkGenerator.generateProductItemUrl(property, product)?.let {
            launchDeepLink(activity, property, it)
        }
        return type?.i13nValue
    }

    @JvmStatic fun visitSRPDeepLink(activity: Activity, property: MNCAppProperty, keyword: String): String? {
        val type = property.deepLinkGenerator.generateSrpUrl(property, keyword)?.let {
            launchDeepLink(activity, property, it)
        }
        return type?.i13nValue
    }

    private fun launchDeepLink(activity: Activity, property: MNCAppProperty, url: String): MNCTrackLinkType {
        val pm = activity.packageManager
        val packageName = property.deepLinkGenerator.packageName
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        // The target app counts as installed when it has a launch intent. In that case the intent
        // is pinned to its package; otherwise the URL opens in MNCWebPageActivity and is tracked
        // as Browser.
        val linkType = if (pm.getLaunchIntentForPackage(packageName) != null) {
            intent.`package` = packageName
            MNCTrackEventUtils.getI13nLinkType(property)
        } else {
            intent.setClass(activity, MNCWebPageActivity::class.java)
            MNCTrackLinkType.Browser
        }

        if (intent.resolveActivity(pm) != null) {
            activity.startActivity(intent)
        } else {
            Log.e(TAG, "No one can handle this deeplink intent")
        }
        // The link type is returned even when no activity could handle the intent.
        return linkType
    }
}
