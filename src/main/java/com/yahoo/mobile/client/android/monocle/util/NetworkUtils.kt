/*
 * Reports the network as usable only when a ConnectivityManager exists and there is an active
 * network that is both available and connected.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        cm ?: return false
        val activeNetworkInfo = cm.activeNetworkInfo
        activeNetworkInfo ?: return false
        return activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
    }
}
