/*
 * Builds at most one attribute suggestion ad from a search result's secondary filters. The init
 * block walks the filters in order and skips cluster attributes and any filter whose title
 * contains an excluded name. For each remaining filter it splits the comma-separated values and
 * keeps up to two values not already taken by an earlier filter, turning each into an attribute UI
 * filter. If at least four such filters are collected, one product with id attribute_dd, carrying
 * them and the result's predicted category ids, is appended to the queue.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCAttributeSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * Create an AdsQueue for AttributeDd ads.
 */
internal class AdsQueueForAttributeDd(searchResult: MNCSearchResult) : BaseAdsQueue(){

    companion object {
        /**
         * A title is excluded when it contains either string anywhere, not only on an exact match.
         */
        private val excludeAttributeNames: List<String> = listOf("尺寸", "大小")

        private const val VALUES_PER_ATTRIBUTE = 2
        private const val MIN_ATTRIBUTE_COUNT = 4
    }

    init {
        // Shared across all filters, so a value picked once is skipped for every later filter,
        // even under a different title.
        val selectedAttributeValues = mutableSetOf<String>()

        val availableAttributes = searchResult
            .sndFilters
            .flatMap { filter ->
                val key = filter.title
                val values = filter.value

                // Skip cluster attributes
                if (filter.isClusterAttribute) {
                    emptyList<MNCUiFilter>()
                } else if (excludeAttributeNames.any { key.contains(it) }) {
                    // Skip excluded attributes
                    emptyList<MNCUiFilter>()
                } else {
                    // Example: values "a,b,c" with "a" already taken yields b and c, which are
                    // recorded before being mapped.
                    values.split(",")
                        .filterNot { selectedAttributeValues.contains(it) }
                        .take(VALUES_PER_ATTRIBUTE)
                        .also { selectedAttributeValues.addAll(it) }
                        .map { value ->
                            MNCUiFilter.buildUiFilter {
                                setType(MNCUiFilter.Type.Attribute)
                                setId(R.id.ymnc_filter_attribute)
                                setName(value)
                                // The value joins title and value with an underscore: title T and
                                // value v give "T_v".
                                setValue("${key}_${value}")
                                setAttribute(key)
                            }
                        }
                }
            }

        // Example: two filters with two values each give four, enough for the ad. Three in total
        // give no ad.
        if (availableAttributes.count() >= MIN_ATTRIBUTE_COUNT) {
            this += MNCProduct.Builder()
                .setId("attribute_dd")
                .setAttributeSuggestion(
                    MNCAttributeSuggestion(
                        availableAttributes
                    )
                )
                .setPredictedCategoryIds(searchResult.predictedCategoryIds)
                .build()
        }
    }
}
