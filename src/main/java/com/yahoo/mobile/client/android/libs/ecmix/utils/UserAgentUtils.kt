/*
 * Builds a user-agent fragment from the host app's identity, its version name and the Android SDK
 * level, and can append that fragment to an existing agent string.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils

import android.content.pm.PackageManager
import android.os.Build
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * "base" becomes "base; ECShoppingApp/2.3/Android/33; ecsuper/1.0.0;" for such an app.
 */
fun String.appendCustomAgent(): String {
    return "$this; ${getCustomUserAgent()}"
}

fun getCustomUserAgent(): String {
    val context = ContextRegistry.getApplicationContext()
    return with(context) {
        // Reads the package info of the running application to get its version name.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
        val identifier = getIdentifier()
        val buildVerion = packageInfo.versionName
        val androidOsVersion = Build.VERSION.SDK_INT
        val agent = "ecsuper/1.0.0;"
        "$identifier/$buildVerion/Android/$androidOsVersion; $agent"
    }
}

/**
 * Matching uses contains, so package names with extra suffixes still map; any other package yields
 * an empty identifier, leaving the agent to start with "/".
 */
private fun getIdentifier(): String {
    val packageName = ContextRegistry.getApplicationContext().packageName
    return when {
        packageName.contains("com.yahoo.mobile.client.android.ecauction") -> "ECAuctionApp"
        packageName.contains("com.yahoo.mobile.client.android.ecshopping") -> "ECShoppingApp"
        packageName.contains("com.yahoo.mobile.client.android.ecstore") -> "ECStoreApp"
        else -> ""
    }
}
