/*
 * Turns one search condition into a FeebeeCriteria for one of three request kinds: product search,
 * product-group listing and similar-product lookup. Each public method creates a fresh private
 * builder. That builder makes its own criteria, runs a fixed sequence of the file-level apply
 * extensions on it, then returns it. The extensions copy condition fields into criteria
 * properties, and all three kinds share applyPagination. A field an extension never sets, or sets
 * to null, stays out of queryParams.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.criteria

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

internal class FeebeeCriteriaBuilder {

    fun buildProductCriteria(
        conditionData: MNCPartnerSearchConditionData
    ): FeebeeCriteria {
        return ProductCriteriaBuilder(conditionData).build()
    }

    fun buildGroupProductCriteria(
        conditionData: MNCPartnerSearchConditionData
    ): FeebeeCriteria {
        return GroupProductCriteriaBuilder(conditionData).build()
    }

    fun buildSimilarProductCriteria(
        conditionData: MNCPartnerSearchConditionData
    ): FeebeeCriteria {
        return SimilarProductCriteriaBuilder(conditionData).build()
    }

    // region product criteria builder

    private class ProductCriteriaBuilder(
        private val conditionData: MNCPartnerSearchConditionData
    ) {
        /**
         * Each public call makes a new builder, and each builder makes a new criteria with its own
         * map, so separate results do not share params.
         */
        private val criteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            criteria.applyKeyword(conditionData)
            criteria.applyPagination(conditionData)
            criteria.applyFilterSet(conditionData)
            return criteria
        }
    }

    // endregion product criteria builder
    // region similar product group builder

    private class GroupProductCriteriaBuilder(
        private val conditionData: MNCPartnerSearchConditionData
    ) {
        private val criteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            // Group listing sends the group id and encoded title but no keyword or filter values.
            criteria.applyProductGroupId(conditionData)
            criteria.applyEncodedTitle(conditionData)
            criteria.applyPagination(conditionData)
            return criteria
        }
    }

    // endregion similar product group builder
    // region similar product builder

    private class SimilarProductCriteriaBuilder(
        private val conditionData: MNCPartnerSearchConditionData
    ) {
        private val criteria = FeebeeCriteria()

        fun build(): FeebeeCriteria {
            // Similar lookup identifies the product by encoded title, price and image rather than
            // by a keyword.
            criteria.applyEncodedTitle(conditionData)
            criteria.applyPrice(conditionData)
            criteria.applyImage(conditionData)
            criteria.applyPagination(conditionData)
            return criteria
        }
    }

    // endregion similar product builder
}

// region common builder

private fun FeebeeCriteria.applyKeyword(
    conditionData: MNCPartnerSearchConditionData
) {
    keyword = conditionData.searchableKeyword
}

private fun FeebeeCriteria.applyProductGroupId(
    conditionData: MNCPartnerSearchConditionData
) {
    productGroupId = conditionData.productGroupId
}

private fun FeebeeCriteria.applyEncodedTitle(
    conditionData: MNCPartnerSearchConditionData
) {
    encodedTitle = conditionData.encodedTitle
}

private fun FeebeeCriteria.applyPagination(
    conditionData: MNCPartnerSearchConditionData
) {
    // Pages are one-based here, so a page of zero or below is sent as 1. For example, page -3
    // becomes 1 while page 4 stays 4.
    page = conditionData.page.coerceAtLeast(1)
    pageSize = conditionData.pageSize
}

private fun FeebeeCriteria.applyFilterSet(
    conditionData: MNCPartnerSearchConditionData
) {
    val filterSet = conditionData.filterSet
    // Only the first selected sort is used. An id with no matching FeebeeSort leaves sort unset.
    filterSet.sorts.firstOrNull()?.let { opt ->
        // Map the sort filter's view id to the matching Feebee sort value
        when (opt.id) {
            R.id.ymnc_filter_sort_relevant -> {
                FeebeeSort.Relevant
            }
            R.id.ymnc_filter_sort_price_asc -> {
                FeebeeSort.PriceAsc
            }
            R.id.ymnc_filter_sort_price_desc -> {
                FeebeeSort.PriceDesc
            }
            else -> {
                null
            }
        }?.let {
            sort = it.value
        }
    }
    filterSet.priceRange?.let {
        // A zero or negative bound counts as no bound and becomes null, which drops it from
        // queryParams. For example, range 0 to 500 sends only maxPrice=500.
        val minProfitPrice = it.minPrice.takeIf { p -> p > 0 }
        val maxProfitPrice = it.maxPrice.takeIf { p -> p > 0 }
        minPrice = minProfitPrice
        maxPrice = maxProfitPrice
    }
    if (filterSet.providers.isNotEmpty()) {
        // Provider values are joined with commas, so providers with values a and b give
        // providers=a,b.
        providers = filterSet.providers.joinToString(separator = ",") { it.value }
    }
    val mncExcludeKeywords = filterSet.excludeKeywords?.value
    // Assigned only when present and non-empty, so a missing or empty value leaves excludeKeywords
    // as it was.
    if (!mncExcludeKeywords.isNullOrEmpty()) {
        excludeKeywords = mncExcludeKeywords
    }
}

private fun FeebeeCriteria.applyPrice(
    conditionData: MNCPartnerSearchConditionData
) {
    price = conditionData.price
}

private fun FeebeeCriteria.applyImage(
    conditionData: MNCPartnerSearchConditionData
) {
    image = conditionData.image
}

// endregion common builder
