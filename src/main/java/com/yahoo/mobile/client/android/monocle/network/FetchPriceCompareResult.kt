/*
 * Suspends until the feebee client's getProducts call reports through PriceCompareResultListener.
 * It then returns the PriceCompareResult or throws ResponseFailureException.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Use Feebee API to get price compare result.
 */
internal suspend fun fetchPriceCompareResult(data: MNCPartnerSearchConditionData): PriceCompareResult {
    return suspendCancellableCoroutine { continuation ->
        val request = MonocleApiClient.feebeeClient.getProducts(
            data,
            PriceCompareResultListener(continuation)
        )
        // On coroutine cancellation, the request handle is passed to
        // MonocleApiClient.cancelRequest.
        continuation.invokeOnCancellation(PriceCompareRequestCancelHandler(request))
    }
}
