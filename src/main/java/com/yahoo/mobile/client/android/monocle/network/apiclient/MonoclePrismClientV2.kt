/*
 * Version-two Prism client that serves both recommendation models through one entry point. The
 * PrismModelType picks the "model" string. A private helper then sends the request through
 * PrismServiceV2 and adapts the PrismResultV2 callback to the caller's listener. The returned UUID
 * is the one that execute gives for the call.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismModelType
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import java.util.UUID

internal class MonoclePrismClientV2(private val prismApiService: PrismServiceV2) {

    fun getRecommendedItems(modelType: PrismModelType, property: MNCProperty, productId: String, listener: ResponseListener<MNCPrismResult>?): UUID {
        // The when is used as a value and has no else branch, so a new PrismModelType value will
        // not compile until it is given a model string here.
        val model = when (modelType) {
            PrismModelType.Image -> "img"
            PrismModelType.ViewAlsoView -> "vv"
        }
        // The query matches the first client's parameters and adds shpIncludeComboPack set to "1".
        return getRecommendedItems(
                productId,
                mapOf(
                        "property" to property.prismPropertyValue,
                        "model" to model,
                        "offset" to "0",
                        "limit" to "20",
                        "format" to "json",
                        "fallback" to "0",
                        "shpIncludeComboPack" to "1"
                ),
                listener
        )
    }

    /**
     * The return type is inferred from execute. Failures pass through unchanged, and successes are
     * converted, but only when listener is non-null.
     */
    private fun getRecommendedItems(productId: String, args: Map<String, String>, listener: ResponseListener<MNCPrismResult>?) =
            prismApiService.getRecommendedItems(productId, args).execute(object : IMNCApiCallback<PrismResultV2> {
                override fun onFailure(statusCode: Int, errorMsg: String) {
                    listener?.onFailure(statusCode,errorMsg)
                }

                override fun onSuccess(response: PrismResultV2) {
                    // The same converter has an overload for PrismResultV2, so both clients
                    // produce the same MNCPrismResult type.
                    listener?.onSuccess(PrismResultConverter().toPrismResult(response))
                }
            })
}
