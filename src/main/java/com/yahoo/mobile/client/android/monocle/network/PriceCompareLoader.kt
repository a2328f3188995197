/*
 * Builds a price comparison result by running the hot-product load and the comparison load in
 * parallel on the receiver scope, then filling in similar-product counts. Each comparison product
 * gets its own child coroutine, and only products that need a count trigger a lookup. A failed
 * lookup is logged and leaves that product unchanged. The finished result is copied with the hot
 * products attached.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.loadPriceCompareResultWithProducts(
    loadHotProducts: suspend (conditionData: MNCPartnerSearchConditionData) -> List<MNCProduct>,
    conditionData: MNCPartnerSearchConditionData,
    loadPriceCompareProducts: suspend (conditionData: MNCPartnerSearchConditionData) -> PriceCompareResult,
    getSimilarProductCount: suspend (title: String, price: Int) -> Int,
): PriceCompareResult {
    val deferredHotProducts = async { loadHotProducts(conditionData) }
    val deferredPriceCompareResult = async {
        val result = loadPriceCompareProducts(conditionData)

        // awaitAll returns the products in their original order.
        val deferred = result.products.map { product ->
            async {
                try {
                    // Only general products without a known similar product count need a lookup
                    if (product.type != MNCPriceCompareProduct.Type.General || product.similarProductCount >= 0) {
                        return@async product
                    }

                    val encodedTitle = product.encodedTitle
                    if (encodedTitle.isNullOrEmpty()) {
                        return@async product
                    }

                    // A missing or non-numeric price is sent as 0; for example, "12,900" fails
                    // toIntOrNull and becomes 0.
                    val price = product.price?.toIntOrNull() ?: 0
                    val similarProductCount = getSimilarProductCount(encodedTitle, price)
                    product.copy(similarProductCount = similarProductCount)
                } catch (e: Throwable) {
                    Log.e("MonocleApiClient", e.stackTraceToString())
                    product
                }
            }
        }.awaitAll()
        result.copy(products = deferred)
    }
    // A failure in either load is rethrown by these awaits, since only the per-product lookups
    // catch errors.
    val hotProducts = deferredHotProducts.await()
    val result = deferredPriceCompareResult.await()
    return result.copy(hotProducts = hotProducts)
}
