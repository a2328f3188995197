/*
 * Turns one stored search response into a PriceCompareResult by copying its headline fields and
 * delegating counts, products and providers to private helpers. The constructor's offset flows
 * into product positions, and the provider filters in conditionData decide which providers count
 * toward the total. Each call to toPriceCompareResult rebuilds the result from the stored
 * response.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.converter

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.feebee.FeebeeSearchResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

internal class FeebeeSearchResultConverter(
        private val feebeeSearchResult: FeebeeSearchResult,
        private val offset: Int = 0,
        private val conditionData: MNCPartnerSearchConditionData = MNCPartnerSearchConditionData()
) {

    fun toPriceCompareResult(): PriceCompareResult = PriceCompareResult.buildResult {
        setTitle(feebeeSearchResult.title)
        setImage(feebeeSearchResult.image)
        setProductCount(convertProductCount())
        setMinPrice(feebeeSearchResult.minPrice)
        setMaxPrice(feebeeSearchResult.maxPrice)
        setProducts(convertProducts())
        setProviders(convertProviders())
        setTotalProductCount(convertTotalProductCount())
    }

    /**
     * Prefers the reported general count, then the number of products returned, then zero.
     */
    private fun convertProductCount(): Int = feebeeSearchResult.generalProductTotalCount ?: feebeeSearchResult.products?.size ?: 0

    private fun convertProducts(): List<MNCPriceCompareProduct> {
        return FeebeeProductConverter()
                .convertProducts(feebeeSearchResult.products.orEmpty(), offset, feebeeSearchResult.minPrice)
    }

    /**
     * Keeps only the id and name of each provider statistic; a missing list yields an empty list.
     */
    private fun convertProviders(): List<MNCProvider> =
        feebeeSearchResult.providerStatistics?.map { provider ->
            MNCProvider(provider.id, provider.name)
        }.orEmpty()

    /**
     * A reported productCount wins; otherwise the total is summed from provider statistics, and it
     * is zero when there are none.
     */
    private fun convertTotalProductCount(): Int = feebeeSearchResult.productCount ?:
        feebeeSearchResult.providerStatistics?.let {  providerStatistics ->
            val storeIds = conditionData.filterSet.providers.map { filter -> filter.value }
            // When no provider filter is selected, every provider's count is added.
            if (storeIds.isEmpty()) {
                providerStatistics.sumBy { provider -> provider.productCount }
            } else {
                // If the same id appears twice, associate keeps the later count.
                val providerMap = providerStatistics.associate { provider ->
                    provider.id to provider.productCount
                }
                // Only selected stores count: with statistics a=5 and b=3 and selections a and c,
                // the total is 5 plus 0, which is 5.
                storeIds.sumBy { id -> providerMap[id] ?: 0 }
            }
        } ?: 0
}
