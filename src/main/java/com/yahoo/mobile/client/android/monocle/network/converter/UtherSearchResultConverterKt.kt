/*
 * Top-level helpers for search results: promotion lists for a product, and mapping a property code
 * string to MNCProperty. convertPromotionList uses the product's own promotional items first and
 * falls back to the cross-store converter only when those are absent. toProperty backs
 * convertProductProperty.
 */
@file:JvmName("UtherSearchResultConverterKt")

package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProduct
import com.yahoo.mobile.client.android.monocle.model.uther.UtherPromotionItem

/**
 * A non-null promotional item list wins even when it is empty: it returns an empty list without
 * asking the cross-store converter. A null result means neither source gave anything.
 */
fun UtherProduct.convertPromotionList(crossStorePromotionConverter: UtherCrossStorePromotionConverter): List<MNCPromotion>? {
    promotionalItem?.let {
        return convertPromotionList(it)
    }
    crossStorePromotionConverter.convertPromotion(promotion)?.let {
        return listOf(it)
    }
    return null
}

/**
 * Gives the MNCProperty value for a known code, or an empty string for null or unknown codes.
 */
fun String?.convertProductProperty(): String {
    return toProperty()?.value ?: ""
}

private fun convertPromotionList(promotionalItem: List<UtherPromotionItem>): List<MNCPromotion> {
    return mutableListOf<MNCPromotion>().apply {
        for (promotionItem in promotionalItem) {
            // Items without activity rules are skipped, so the result can be shorter than the
            // input.
            promotionItem.activityRules?.let {
                MNCPromotion.buildPromotion {
                    activityRules {
                        setShortDescription(it.shortDescription ?: "")
                        setType(it.type)
                    }
                    setActivityType(promotionItem.activityType)
                    setBannerUrl(promotionItem.imageUrl)
                    setEndTime(promotionItem.endTime)
                    setId(promotionItem.id.toString())
                    setStartTime(promotionItem.startTime)
                    setTitle(promotionItem.title)
                    setPrice(promotionItem.promoPrice)
                    setUrl(promotionItem.url)
                }
            }?.let {
                add(it)
            }
        }
    }
}

private fun parseImageDimension(dimension: String?): Pair<Int, Int> {
    val result = """(\d+)x(\d+)""".toRegex().find(dimension ?: "") ?: return Pair(0, 0)
    return Pair(result.groupValues[1].toIntOrNull() ?: 0, result.groupValues[2].toIntOrNull() ?: 0)
}

fun String?.toProperty(): MNCProperty? {
    // Only the four listed codes map to a property; null and every other string give null.
    return when (this) {
        "3" -> MNCProperty.Store
        "4" -> MNCProperty.Auction
        "5" -> MNCProperty.Shopping
        "12" -> MNCProperty.Sas
        else -> {
            null
        }
    }
}
