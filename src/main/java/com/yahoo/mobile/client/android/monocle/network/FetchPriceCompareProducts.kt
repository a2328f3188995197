/*
 * Turns a callback-based product search into a suspend call. The condition data is converted and
 * narrowed, then getOneEcProductList is started. SearchProductsListener resumes the coroutine with
 * the products, or throws ResponseFailureException on failure.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Use UTHER API to search products for price compare.
 */
internal suspend fun fetchPriceCompareProducts(
    data: MNCPartnerSearchConditionData,
    shouldLoadHotProducts: Boolean
): List<MNCProduct> {

    // No request is sent in this case, and the caller gets an empty list.
    if (!shouldLoadHotProducts) {
        return listOf()
    }

    val searchData = data.toSearchConditionData()
    searchData.limit = 20
    searchData.spaceId = MNCSpaceId.PriceCompareListing.toString()

    return suspendCancellableCoroutine { continuation ->
        val requestId = MonocleApiClient.utherClient.getOneEcProductList(
            "feebee",
            searchData,
            SearchProductsListener(continuation)
        )
        // If the coroutine is cancelled, the returned request id is handed to
        // MonocleApiClient.cancelRequest.
        continuation.invokeOnCancellation(SearchRequestCancelHandler(requestId))
    }
}
