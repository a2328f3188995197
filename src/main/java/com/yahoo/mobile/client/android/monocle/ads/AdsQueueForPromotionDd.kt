/*
 * Turns promotions into queued ad entries, each a synthetic product with id "promotion_dd"
 * carrying one enriched promotion. The init block indexes the given products by promotion id and
 * pools their images per promotion. It then picks candidates: the promotions found on products for
 * Store, or the search result's list otherwise. Candidates that shouldDisplayPromotionDd rejects
 * are dropped, and the rest are sorted by createDisplayPriority and queued. Both helpers read the
 * two maps, so the maps must be filled before the candidate pass, and polling an entry records its
 * promotion id in the shared session.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * @param crossPromoWeight display priority given to cross promotions when sorting;
 *   other promotions are ranked by their number of associated products.
 */
class AdsQueueForPromotionDd(
    session: Session,
    private val property: MNCAppProperty,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult,
    private val crossPromoWeight: Int = 1000
) : DistinctAdsQueue(session) {

    /**
     * Maps each promotion id to every product listing it, in first-seen order, and a product
     * listing the same id twice appears twice. The map is declared above init because Kotlin runs
     * initializers top to bottom.
     */
    private val promotionIdToProductsMap = LinkedHashMap<String, MutableList<MNCProduct>>()

    private val promotionIdToImagesMap = LinkedHashMap<String, MutableList<MNCImageDimensions>>()

    init {

        // Keeps every occurrence, duplicates included; the Store branch below removes duplicates
        // by id.
        val promotionsFromProducts = ArrayList<MNCPromotion>()

        products.forEach { product ->

            product.promotions.forEach { promotion ->

                val promotionId = promotion.id

                (promotionIdToProductsMap.getOrPut(promotionId) { ArrayList() })
                    .add(product)

                promotionsFromProducts.add(promotion)
            }
        }

        // A promotion's images are all its products' images joined in product order, duplicates
        // kept.
        promotionIdToProductsMap.forEach { (promotionId, productList) ->

            val images = ArrayList<MNCImageDimensions>()

            productList.forEach { product ->

                images.addAll(product.images)
            }

            promotionIdToImagesMap[promotionId] = images
        }

        (when (property) {

            // Store ranks the promotions found on products, keeping the first one seen for each
            // id; other properties use the search result's list.
            MNCAppProperty.Store -> promotionsFromProducts.distinctBy { it.id }

            else -> searchResult.promotions

        }).asSequence()
            .filter { shouldDisplayPromotionDd(it) }
            .sortedByDescending { createDisplayPriority(it) }
            .forEach { promotion ->

                val promotionId = promotion.id

                // shouldDisplayPromotionDd already rejects ids missing from either map, so these
                // lookups only unwrap non-null values.
                val images = promotionIdToImagesMap[promotionId] ?: return@forEach
                val associatedProducts = promotionIdToProductsMap[promotionId] ?: return@forEach

                // The first product supplies the seller. When the promotion's own short
                // description is null or blank, the fallback text comes from that product's first
                // promotion's activity rules.
                associatedProducts.first().also { firstAssociatedProduct ->

                    val sellerFromProduct = firstAssociatedProduct.extra?.seller

                    val promotionWithSeller = promotion.copy(
                        shortDescription = if (promotion.shortDescription.isNullOrBlank()) {

                            firstAssociatedProduct.promotions.first().activityRules?.shortDescription
                        } else {

                            promotion.shortDescription
                        },
                        images = images,
                        seller = sellerFromProduct
                    )

                    // onAppendExcludeIds reads promotions.first(), so the wrapper must hold
                    // exactly this one promotion.
                    val promotionDdProduct = MNCProduct.Builder()
                        .setId("promotion_dd")
                        .setPromotions(listOf(promotionWithSeller))
                        .build()

                    plusAssign(promotionDdProduct)
                }
            }
    }

    /**
     * Cross promotions score crossPromoWeight, others their product count, and unknown ids score
     * 0. With the default weight, a cross promotion (1000), one with 3 products (3) and one with 1
     * product (1) are queued in that order. sortedByDescending is stable, so ties keep their input
     * order.
     */
    @VisibleForTesting
    fun createDisplayPriority(promotion: MNCPromotion): Int {

        if (promotion.isCrossPromotion) {

            return crossPromoWeight
        }

        return promotionIdToProductsMap.get(promotion.id)?.size ?: 0
    }

    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {

        // Only wrappers built in init are queued here, so the cast and first() hold.
        val promotionId = (adsHolder as MNCProduct).promotions.first().id

        excludeIds.add(promotionId)
    }

    /**
     * Rejects a promotion already polled through the shared session, one whose banner equals the
     * property's default URL, and one without products or images. After that, Store promotions
     * need a non-empty banner and Shopping promotions an activityType of 2 or 3. Unknown or other
     * property values pass.
     */
    @VisibleForTesting
    fun shouldDisplayPromotionDd(promotion: MNCPromotion): Boolean {

        val promotionId = promotion.id

        if (hasAllocated(promotionId)) {

            return false
        }

        if (property.defaultPromotionUrl == promotion.bannerUrl) {

            return false
        }

        val associatedProducts = promotionIdToProductsMap[promotionId] ?: return false

        if (associatedProducts.isEmpty()) {

            return false
        }

        val images = promotionIdToImagesMap[promotionId] ?: return false

        if (images.isEmpty()) {

            return false
        }

        (MNCProperty.fromValue(promotion.property)?.let { property ->

            when (property) {

                // These returns leave shouldDisplayPromotionDd itself, since let is inline.
                MNCProperty.Store -> {

                    if (promotion.bannerUrl.isNullOrEmpty()) {

                        return false
                    }
                }

                MNCProperty.Shopping -> {

                    val activityType = promotion.activityType

                    if (activityType < 2 || activityType > 3) {

                        return false
                    }
                }

                else -> {}
            }
        })

        return true
    }
}
