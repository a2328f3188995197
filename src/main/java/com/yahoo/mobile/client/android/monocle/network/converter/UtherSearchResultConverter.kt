package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.uther.UtherSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Converts an Uther product search response into a search result, as UtherSearchResultConverterV3
 * does for the V3 response: the hit count, the products (numbered from offset, with their
 * promotions and events), the result's events, the cross-store promotion tag with weight zero and
 * the predicted category ids.
 */
class UtherSearchResultConverter(
    private val utherSearchResult: UtherSearchResult,
    private val offset: Int = 0,
    private val conditionData: MNCSearchConditionData = MNCSearchConditionData()
) {

    fun toSearchResult(): MNCSearchResult {
        val search = utherSearchResult.result?.search
        val events = search?.events.orEmpty()
        val eventConverter = UtherEventConverter(conditionData, events)
        val crossStorePromotionConverter = UtherCrossStorePromotionConverter(search?.crossStorePromotions.orEmpty())
        val predictedCategoryIds = search?.predictedCategoryIds.orEmpty()
        return MNCSearchResult.Builder()
            .setTotal(utherSearchResult.totalHitCount)
            .setProducts(
                UtherProductConverter(predictedCategoryIds).convertProducts(
                    search?.hits.orEmpty(),
                    offset,
                    crossStorePromotionConverter,
                    eventConverter
                )
            )
            .setEvents(eventConverter.convertEvents(events))
            .setCrossStorePromotionWeighZero(crossStorePromotionConverter.weightZeroTagName)
            .setPredictedCategoryIds(predictedCategoryIds)
            .build()
    }
}
