package com.yahoo.mobile.client.android.ecstore.util

import android.content.Context
import android.net.ConnectivityManager

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.network.ImageQualitySwitcher
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

object NetworkUtils {

    /**
     * Checks whether network is available.
     *
     * @return `true` means network is available, `false` otherwise.
     */
    @JvmStatic
    @Suppress("MagicNumber")
    fun isNetworkAvailable(): Boolean {
            val cm = ContextRegistry.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // Returns false if the connectivity service is missing or there is no active network.
            val activeNetwork = cm?.activeNetworkInfo ?: return false

            return activeNetwork.isConnected
        }

    /**
     * One switcher is shared by every caller for the life of the process.
     */
    private val sProductImageQualitySwitcher = ImageQualitySwitcher()

    /**
     * Retrieves a suggestion on how to fetch product images.
     *
     * @return the image quality suggested by the product image quality switcher
     */
    @JvmStatic
    val suggestProductImageQuality: ECConstants.SuggestImageQuality
        get() = sProductImageQualitySwitcher.suggestImageQuality
}
