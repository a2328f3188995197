/*
 * Reports whether the device's active network goes over Wi-Fi, using the connectivity service from
 * the registered application context.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

internal object NetworkUtils {
    fun isUsingWifi(): Boolean {
        (ContextRegistry.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.let { cm ->
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // With no active network, or no capabilities for it, the result is false; on
                    // API 23 and up only the Wi-Fi transport is checked, not whether the network
                    // is connected.
                    val network = cm.activeNetwork ?: return false
                    cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                } else {
                    // Before API 23 the network must be both connected and of Wi-Fi type.
                    val ni = cm.activeNetworkInfo ?: return false
                    if (ni.isConnected && ni.type == ConnectivityManager.TYPE_WIFI) {
                        return true
                    }
                    false
                }
            }
        // Reached only when the connectivity service is missing or is not a ConnectivityManager.
        return false
    }
}
