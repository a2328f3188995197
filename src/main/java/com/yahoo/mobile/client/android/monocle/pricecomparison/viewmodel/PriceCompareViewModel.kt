/*
 * Sends price-compare click events to the backend without returning anything to the caller. Both
 * public methods feed one private sender that launches the request in viewModelScope. A failure is
 * only logged as a warning with its status code.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class PriceCompareViewModel : ViewModel() {
    fun sendFeebeeUrlClickEvent(url: String) {
        // The homepage click uses the fixed "homePage" value for title, type and provider id; only
        // the URL varies.
        sendClickEvent("homePage", url, "homePage", "homePage")
    }

    fun sendProductClickEvent(product: MNCPriceCompareProduct) {
        // If the title, itemUrl or providerId is null, no event is sent and nothing is reported.
        val title = product.title ?: return
        val feebeeUrl = product.itemUrl ?: return

        val type = product.type.value
        val providerId = product.providerId ?: return

        sendClickEvent(title, feebeeUrl, type, providerId)
    }

    private fun sendClickEvent(title: String, url: String, type: String, providerId: String) {
        viewModelScope.launch {
            MonocleApiClient.sendPriceCompareClickEvent(
                title,
                url,
                type,
                providerId,
                object : ResponseListener<ResponseBody> {
                    // The response body is not used.
                    override fun onSuccess(result: ResponseBody) {
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        // Only the status code is logged; msg is dropped.
                        Log.w(TAG, "sendClickEvent failed: $statusCode")
                    }

                }
            )
        }
    }

    companion object {
        private const val TAG = "PriceCompareViewModel"
    }
}
