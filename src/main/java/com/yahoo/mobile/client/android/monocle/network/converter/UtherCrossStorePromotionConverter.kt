/*
 * Indexes the given cross-store promotions by id and remembers the first one whose tag weight is
 * zero, then uses that index to build MNCPromotion objects. Both conversion methods read the same
 * map, built once in init, so their output depends only on the constructor's list.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotionType
import com.yahoo.mobile.client.android.monocle.model.uther.UtherCrossStorePromotion
import com.yahoo.mobile.client.android.monocle.model.uther.UtherProductPromotion

/**
 * Model converter with cross store promotion infos:
 * 1. convert and return uther product promotion
 * 2. convert and return uther cross store promotions
 */
class UtherCrossStorePromotionConverter(
    utherCrossStorePromotions: List<UtherCrossStorePromotion>
) {
    private val promotionsById: Map<String, UtherCrossStorePromotion>
    private val weightZeroPromotion: UtherCrossStorePromotion?

    // access this to get weight zero cross store promotion tag name
    val weightZeroTagName: String?

    init {
        // Entries without an id are dropped; if two share an id, toMap keeps the later one.
        promotionsById = utherCrossStorePromotions.mapNotNull {
            it.id?.let { id -> id to it }
        }.toMap()

        // Only the first weight-zero entry counts, so its tag name is the only weight-zero name
        // convertCrossStorePromotions keeps at weight 0.
        weightZeroPromotion = utherCrossStorePromotions.firstOrNull {
            it.tag?.weight == 0
        }

        weightZeroTagName = weightZeroPromotion?.tag?.name
    }

    fun convertCrossStorePromotions(crossPromoActIds: List<String>?): List<MNCPromotion>? {
        // Ids missing from the map, or whose promotion has no tag, are skipped; a null input list
        // returns null.
        return crossPromoActIds?.mapNotNull { id ->
            promotionsById[id]?.tag?.let { tag ->
                val name = tag.name ?: ""

                // Example: a weight-0 tag with a different name than weightZeroTagName becomes -1,
                // and a null weight also becomes -1.
                val weight = if (tag.weight == 0 && name != weightZeroTagName) {
                    // only accept weight zero promotion with same tag name
                    -1
                } else (tag.weight ?: -1)

                MNCPromotion.buildPromotion {
                    this.id = id
                    this.tagWeight = weight
                    this.tagName = name
                    this.type = MNCPromotionType.Cross
                }
            }
        }
    }

    fun convertPromotion(promotion: UtherProductPromotion?): MNCPromotion? {
        val promotionId = promotion?.id ?: return null

        val audienceType = promotion.audienceType

        val utherPromotion = promotionsById[promotionId]

        val tag = utherPromotion?.tag

        return MNCPromotion.buildPromotion {
            this.id = promotionId
            this.bannerUrl = promotion.bannerUrl
            // Missing or unparsable times and price fall back to zero; tag fields stay null when
            // the id is not in the map.
            this.endTime = promotion.endTime?.toLongOrNull() ?: 0
            this.startTime = promotion.startTime?.toLongOrNull() ?: 0
            this.title = promotion.title
            this.price = promotion.price?.toFloatOrNull() ?: 0f
            this.url = promotion.url
            this.shortDescription = promotion.shortDescription
            this.tagName = tag?.name
            this.tagWeight = tag?.weight
            this.type = MNCPromotionType.fromValue(audienceType)
        }
    }
}
