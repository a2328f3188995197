package com.yahoo.mobile.client.android.ecauction.util

import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseUserActions

/**
 * Reports the page the user views (a search, a category) to App Indexing while it is shown: the
 * screen's onStart sends it, its onStop ends it.
 */
object AppIndexUtils {

    private var action: Action? = null

    /**
     * @param url the page's app URI, "android-app://package/scheme/host/path"
     */
    @JvmStatic
    fun sendAppIndex(title: String, description: String, url: String) {
        action = Action.Builder(Action.Builder.VIEW_ACTION)
            .setObject(title, webUrlOf(url), url)
            .put("description", description)
            .build()
            .also { FirebaseUserActions.getInstance().start(it) }
    }

    @JvmStatic
    fun stopAppIndex() {
        action?.let { FirebaseUserActions.getInstance().end(it) }
        action = null
    }

    /**
     * "android-app://package/https/host/path" gives "https://host/path".
     */
    private fun webUrlOf(appUri: String): String {
        val parts = appUri.removePrefix("android-app://").split("/", limit = 4)
        return if (parts.size == 4) "${parts[1]}://${parts[2]}/${parts[3]}" else appUri
    }
}
