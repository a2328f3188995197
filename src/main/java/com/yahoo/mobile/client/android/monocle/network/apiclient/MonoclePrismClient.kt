/*
 * Fetches recommended items for one product from the Prism service and delivers them, converted to
 * MNCPrismResult, to an optional listener. Both methods build the same fixed query map, call
 * getRecommendedItemsByItem with the product id and run the call through the execute extension,
 * using an IMNCApiCallback adapter. The two methods differ only in the "model" value, "img" or
 * "vv". Each returns the UUID that execute gives for its call.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import java.util.UUID

internal class MonoclePrismClient(private val prismApiService: PrismService) {

    fun getRecommendedItemsFromImageSearch(property: MNCProperty, productId: String, listener: ResponseListener<MNCPrismResult>?): UUID {
        // The query always asks for the first 20 results (offset 0) as JSON; only the property
        // value comes from the caller.
        val callMap = mapOf(
                "property" to property.prismPropertyValue,
                "model" to "img",
                "offset" to "0",
                "limit" to "20",
                "format" to "json",
                "fallback" to "0"
        )
        return prismApiService.getRecommendedItemsByItem(productId, callMap).execute(object : IMNCApiCallback<PrismResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                // When listener is null, both outcomes are dropped without notice; otherwise the
                // status code and message pass through unchanged.
                listener?.onFailure(statusCode,errorMsg)
            }

            override fun onSuccess(response: PrismResult) {
                // A new PrismResultConverter is built for each response to map the raw PrismResult
                // into the MNCPrismResult the listener expects.
                listener?.onSuccess(PrismResultConverter().toPrismResult(response))
            }
        })
    }

    fun getRecommendedItemsFromViewAlsoView(property: MNCProperty, productId: String, listener: ResponseListener<MNCPrismResult>?): UUID {
        val callMap = mapOf(
                "property" to property.prismPropertyValue,
                "model" to "vv",
                "offset" to "0",
                "limit" to "20",
                "format" to "json",
                "fallback" to "0"
        )
        // The request has the same shape as the image search above; only the model key differs.
        return prismApiService.getRecommendedItemsByItem(productId, callMap).execute(object : IMNCApiCallback<PrismResult> {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                listener?.onFailure(statusCode,errorMsg)
            }

            override fun onSuccess(response: PrismResult) {
                listener?.onSuccess(PrismResultConverter().toPrismResult(response))
            }
        })
    }
}
