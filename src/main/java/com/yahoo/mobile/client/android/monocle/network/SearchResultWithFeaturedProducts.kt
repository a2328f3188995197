/*
 * Builds one search result from two concurrent loads started in the caller's scope. The product
 * list is required, and the featured products are an optional add-on. Both loaders and their
 * inputs are fixed at construction, so each call repeats the same pair of requests.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SearchResultWithFeaturedProducts(
    private val loadSearchResult: LoadSearchResult,
    private val loadFeaturedProducts: LoadFeaturedProducts,
    private val property: MNCAppProperty,
    private val conditionData: MNCSearchConditionData
) : suspend (CoroutineScope) -> MNCSearchResult {

    override suspend operator fun invoke(coroutineScope: CoroutineScope): MNCSearchResult {
        // Both requests start before either is awaited, so they run in parallel instead of one
        // after the other.
        val searchResultDeferred = coroutineScope.async {
            loadSearchResult(property, conditionData)
        }
        val featuredDeferred = coroutineScope.async {
            loadFeaturedProducts(property, conditionData)
        }

        // A failure of the main search is rethrown here and nothing is returned.
        val searchResult = searchResultDeferred.await()
        // Featured products are optional; a failure leaves them out of the result.
        val featuredProducts = try {
            featuredDeferred.await()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        // `copy` keeps every other field of the search result. `featuredProductResult` is null
        // when the featured load failed.
        return searchResult.copy(featuredProductResult = featuredProducts)
    }
}
