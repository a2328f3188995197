/*
 * Maps app ids through fixed tables to an icon, an icon URI and a launch package name. getIconUri
 * reuses getIconResId and turns the resource id into an android.resource URI using the application
 * context. Unknown ids fall back to a default icon but get no package name.
 */
package com.yahoo.mobile.client.android.mbox.util

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.platform.mobile.messaging.mbox.R

object AppIdUtils {
    /**
     * Any id not listed gets the default logo. Several store ids share one icon, so a new id
     * usually needs matching entries in both tables.
     */
    fun getIconResId(appId: String): Int {
        return when (appId) {
            "publishhistory.twnews" -> R.drawable.mbox_icon_news
            "publishhistory.ecstore" -> R.drawable.mbox_icon_store
            "publishhistory.ecstore-u" -> R.drawable.mbox_icon_store
            "publishhistory.twec" -> R.drawable.mbox_icon_store
            "publishhistory.twstock" -> R.drawable.mbox_icon_stock
            "publishhistory.hknews" -> R.drawable.mbox_icon_hk_news
            "publishhistory.twshopping" -> R.drawable.mbox_icon_shopping
            "publishhistory.twauctions" -> R.drawable.mbox_icon_auction
            "publishhistory.plus7" -> R.drawable.mbox_icon_au_news
            else -> R.drawable.mbox_icon_yahoo_logo
        }
    }

    fun getIconUri(appId: String): Uri {
        val resId = getIconResId(appId)
        val res: Resources = ContextRegistry.getApplicationContext().resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(res.getResourcePackageName(resId))
            .appendPath(res.getResourceTypeName(resId))
            .appendPath(res.getResourceEntryName(resId))
            .build()
    }

    /**
     * Returns the package name of the app to launch for the given app id, or null if unknown.
     */
    fun getLaunchPackageName(appId: String): String? {
        // Uses the same ids as getIconResId. An id listed only here still launches, but it shows
        // the default icon.
        return when (appId) {
            "publishhistory.twnews" -> "com.yahoo.mobile.client.android.newstw"
            "publishhistory.ecstore", "publishhistory.ecstore-u", "publishhistory.twec" -> "com.yahoo.mobile.client.android.ecstore"
            "publishhistory.hknews" -> "com.yahoo.infohub"
            "publishhistory.twstock" -> "com.yahoo.mobile.client.android.TWStock"
            "publishhistory.twshopping" -> "com.yahoo.mobile.client.android.ecshopping"
            "publishhistory.twauctions" -> "com.yahoo.mobile.client.android.ecauction"
            "publishhistory.plus7" -> "com.seven.news"
            else -> null
        }
    }
}
