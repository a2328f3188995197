/*
 * Models one marketing activity whose visuals and items arrive as keyed maps, then flattens them
 * into lists of valid entries in postProcess.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.ecstore.gson.converter.PostProcessable
import kotlin.jvm.JvmField

data class MarketingActivityDetail(
        @JvmField
        val activityName: String? = null,
        @JvmField
        val dataKey: String? = null,
        @JvmField
        val moduleStatus: String? = null,
        @JvmField
        val moduleId: String? = null,
        @JvmField
        val visuals: Map<String, MarketingVisual>? = null,
        @JvmField
        val items: Map<String, MarketingItem>? = null
) : PostProcessable{

    @JvmField
    val visualList: MutableList<MarketingVisual> = ArrayList()

    @JvmField
    var itemList: MutableList<MarketingItem> = ArrayList()

    /**
     * Appends without clearing, so each instance should run it once to avoid duplicates; null maps
     * leave the lists empty.
     */
    override fun postProcess() {
        visuals?.filterValues { it.isValid() }?.entries?.map { visualList.add(it.value) }
        // Items must pass both isValid and isValidPromotion, while visuals need only isValid.
        items?.filterValues { it.isValid() && it.isValidPromotion()}?.entries?.map { itemList.add(it.value) }
    }
}
