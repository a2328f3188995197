/*
 * Maps product-search responses into app result models. The PrismResult overload uses the
 * convertProducts extension and turns null counts into 0. Both PrismResultV2 paths build products
 * through UtherProductConverter. Its promotion converter gets the promotions from the response,
 * and its event converter gets a default MNCSearchConditionData and no events.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A converter for converting the [PrismResult] response into an [MNCPrismResult] object.
 */
class PrismResultConverter {
    fun toPrismResult(result: PrismResult): MNCPrismResult {
        return MNCPrismResult.buildPrismResult {
            setCcode(result.ccode)
            setHitCount(result.hitCount ?: 0)
            setImageStatus(result.imageStatus ?: 0)
            setProducts(result.convertProducts() ?: emptyList())
        }
    }

    fun toSearchResult(result: PrismResultV2): MNCSearchResult {
        // A null additionalInfo or null promotions gives an empty list, so the promotion converter
        // still gets a list to work from.
        val promotionList = result.additionalInfo?.promotions ?: emptyList()
        val utherCrossStorePromotionConverter = UtherCrossStorePromotionConverter(promotionList)
        val utherProductConverter = UtherProductConverter()
        val products = utherProductConverter.convertProducts(
                products = result.products ?: emptyList(),
                crossStorePromotionConverter = utherCrossStorePromotionConverter,
                eventConverter = UtherEventConverter(conditionData = MNCSearchConditionData(), utherEvents = emptyList())
        )

        // Only the products are set; the ccode, hit count and image status of the V2 response are
        // not carried into the MNCSearchResult.
        return MNCSearchResult.Builder()
                .setProducts(products)
                .build()
    }

    fun toPrismResult(result: PrismResultV2): MNCPrismResult {
        val promotionList = result.additionalInfo?.promotions ?: emptyList()
        val utherCrossStorePromotionConverter = UtherCrossStorePromotionConverter(promotionList)
        val utherProductConverter = UtherProductConverter()
        val products = utherProductConverter.convertProducts(
                products = result.products ?: emptyList(),
                crossStorePromotionConverter = utherCrossStorePromotionConverter,
                eventConverter = UtherEventConverter(conditionData = MNCSearchConditionData(), utherEvents = emptyList())
        )

        return MNCPrismResult.buildPrismResult {
            setCcode(result.ccode)
            // Unlike the PrismResult overload, hitCount and imageStatus are passed through without
            // a default of 0.
            setHitCount(result.hitCount)
            setProducts(products)
            setImageStatus(result.imageStatus)
        }
    }

}
