/*
 * Opens the store listing for a package through an ACTION_VIEW intent. The URI is the configured
 * APP_STORE_BASE_URL plus the package name, and it switches to the configured appstore_prefix when
 * no installed activity can handle the first one; a null or finishing activity does nothing.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.share.apps.BinaryConfig

object AppLauncher {
    @JvmStatic
    fun launchAppStore(activity: Activity?, packageName: String) {
        if (activity == null) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        val binaryConfig = BinaryConfig.getInstance(activity.applicationContext)
        intent.data = Uri.parse(
            binaryConfig.getProperty("APP_STORE_BASE_URL") + packageName
        )
        // Flags 0 lists every activity able to resolve the primary URI; an empty or null result is
        // the only case that triggers the fallback prefix.
        val infos = activity.packageManager.queryIntentActivities(intent, 0)
        if (infos == null || infos.isEmpty()) {
            intent.data = Uri.parse(
                binaryConfig.getProperty("appstore_prefix") + packageName
            )
        }
        // Starts the intent with whichever URI was chosen, without querying again after the
        // fallback.
        activity.startActivity(intent)
    }
}
