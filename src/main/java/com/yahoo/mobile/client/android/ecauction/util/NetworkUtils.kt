/*
 * Answers connectivity questions from the ConnectivityManager's active NetworkInfo, which is
 * looked up again through the environment context on every call. Results are availability, a Wi-Fi
 * check and a string label for the network type.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

object NetworkUtils {
    /**
     * Counts a connecting network as available. If there is no active network, the result is
     * false.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val info = networkInfo
        return info != null && info.isConnectedOrConnecting
    }
    /**
     * Stricter than isNetworkAvailable: the network must be fully connected, not only connecting,
     * and must be Wi-Fi.
     */
    @JvmStatic
    val isConnectedWifi: Boolean
        get() {
            val info = networkInfo
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }
    private val networkInfo: NetworkInfo?
        get() {
            val connMgr = ECSuperEnvironment.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connMgr.activeNetworkInfo
        }

    /**
     * Each value string is what networkTypeName returns.
     */
    enum class NetworkStatus(val value: String) {
        UNKNOWN("unknown"),
        ERROR("Error encoding Telemetry"),
        WIFI("wifi"),
        WWAN("wwan"),
        MOBILE("mobile"),
        BLUETOOTH("bluetooth"),
        ETHERNET("ethernet")
    }

    /**
     * Gives "unknown" when there is no active network or it is not connecting. It also gives
     * "unknown" for connected types that are not mapped. For example, TYPE_WIMAX gives "wwan",
     * while a VPN gives "unknown".
     */
    @JvmStatic
    fun networkTypeName(): String {
        val networkInfo = networkInfo
        var result = NetworkStatus.UNKNOWN
        if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
            if (networkInfo != null) {
                result = when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> NetworkStatus.MOBILE
                    ConnectivityManager.TYPE_WIFI -> NetworkStatus.WIFI
                    ConnectivityManager.TYPE_WIMAX -> NetworkStatus.WWAN
                    ConnectivityManager.TYPE_BLUETOOTH -> NetworkStatus.BLUETOOTH
                    ConnectivityManager.TYPE_ETHERNET -> NetworkStatus.ETHERNET
                    else -> result
                }
            }
        }
        return result.value
    }
}
