/*
 * Sends analytics for the price-compare filter panel: a screen view the first time the panel is
 * shown, and a click event that carries the chosen filters. The click event uses the tracking
 * params given at construction. The screen view uses a fixed space id and the experiment bucket.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.tracking

import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName

class PriceCompareFilterTracker(
    private val trackingParams: MNCTrackingParams,
) {
    /**
     * Read from the config on first use and cached. It is empty when no bucket is active or the
     * bucket has no experiment name.
     */
    private val bucketId: String by lazy {
        MNCConfigManager.getActiveBucket("emo_bucket")?.experimentName ?: ""
    }

    private var isScreenLogged = false

    fun logFilterDisplayed(conditionData: MNCPartnerSearchConditionData) {
        // The flag is set before sending and never reset, so the screen view fires at most once
        // per tracker instance.
        if (isScreenLogged) return
        isScreenLogged = true

        TrackEventName.PriceCompareFilterDisplayed
            .createScreenView(MNCSpaceId.PriceCompareFilter, conditionData.toSearchConditionData())
            .withBucket(bucketId)
            .send()
    }

    fun logFilterClicked(conditionData: MNCPartnerSearchConditionData) {
        val filterSet = conditionData.filterSet
        val priceRange = filterSet.priceRange
        // A missing price bound or missing exclude keywords go out as empty strings. Sellers are
        // joined with commas: providers "a" and "b" give "a,b", and no providers give an empty
        // string.
        TrackEventName.PriceCompareFilterClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withMaxPrice(priceRange?.maxPrice?.toString() ?: "")
            .withMinPrice(priceRange?.minPrice?.toString() ?: "")
            .withExcludeKeywords(filterSet.excludeKeywords?.value ?: "")
            .withSeller(filterSet.providers.joinToString(",") { it.value })
            .send()
    }
}
