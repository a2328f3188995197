/*
 * Queues the intent native ads whose position falls inside the current page window, each wrapped
 * in an "intent_dd" product, in ascending order of position.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class AdsQueueForIntentDd(conditionData: MNCSearchConditionData) : BaseAdsQueue() {

    init {
        val startPosition = conditionData.offset
        val endPosition = startPosition + conditionData.limit
        conditionData.uiSpec.intentNativeAds?.let { intentNativeAdsList ->
            intentNativeAdsList.filter { intentNativeAds ->
                val pos = intentNativeAds.position
                // The window is half-open: an offset of 20 and a limit of 10 keep positions 20
                // through 29, and a null ad list queues nothing.
                startPosition <= pos && pos < endPosition
            }.sortedBy {
                it.position
            }.forEach { intentNativeAds ->
                this += MNCProduct.Builder()
                        .setId("intent_dd")
                        .setIntentNativeAds(intentNativeAds)
                        .build()
            }
        }
    }

}
