package com.yahoo.mobile.client.android.ecstore.network

import android.content.Context
import android.net.ConnectivityManager
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

/**
 * Suggests how product images are fetched: the large images on a connected network that is not metered
 * (Wi-Fi and the like), the small ones otherwise.
 */
class ImageQualitySwitcher {

    val suggestImageQuality: ECConstants.SuggestImageQuality
        get() {
            val cm = ContextRegistry.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val isConnected = cm?.activeNetworkInfo?.isConnected == true
            return if (isConnected && !cm!!.isActiveNetworkMetered) {
                ECConstants.SuggestImageQuality.HIGH
            } else {
                ECConstants.SuggestImageQuality.LOW
            }
        }
}
