/*
 * Answers connectivity questions through the application context's ConnectivityManager and builds
 * the app's user-agent string. Both properties are recomputed on every read. They use
 * NetworkCapabilities on API 23 (M) and later and NetworkInfo below that. If the
 * ConnectivityManager is missing, both return false.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.libs.ecmix.utils.appendCustomAgent
import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent as getUtilsCustomUserAgent

import kotlin.jvm.JvmStatic

@Suppress("unused")
object NetworkUtils {

    @JvmStatic
    val isNetworkAvailable: Boolean
        get() {
            val connectivityManager =
                ECShoppingApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    // No capabilities for the active network means offline. A network with none of
                    // the four listed transports, such as ethernet, also falls through to false.
                    if (capabilities == null) {
                        return false
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    ) {
                        return true
                    }
                } else {
                    if (connectivityManager.activeNetworkInfo != null) {
                        // Before M, connecting counts as available, so a link still being set up
                        // returns true.
                        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
                    }
                }
            }
            return false
        }

    @JvmStatic
    val isWifiConnected: Boolean
        get() {
            val connectivityManager =
                ECShoppingApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    // Only the active network is checked, so a Wi-Fi network that is present but
                    // not active gives false.
                    return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                } else {
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    if (activeNetwork != null) {
                        // Check for WIFI connection
                        return activeNetwork.type == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting
                    }
                }
            }
            return false
        }

    @JvmStatic
    fun getCustomUserAgent(userAgent: String?): String {
        // A non-null userAgent gets the custom agent appended, and null falls back to the
        // library's own custom user agent.
        return userAgent?.appendCustomAgent() ?: getUtilsCustomUserAgent()
    }

}
