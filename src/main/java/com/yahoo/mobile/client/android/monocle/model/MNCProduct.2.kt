package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import java.util.Locale

fun MNCProduct.getBasicPromotionWithLowestPrice(): MNCPromotion? {
    var lowestPrice = Float.MAX_VALUE
    var targetPromo: MNCPromotion? = null
    for (promo in promotions) {
        if (promo.isBasicPromotion) {
            // A missing price counts as 0, so it beats any priced promotion.
            val promoPrice: Float = promo.price ?: 0F
            // Strict comparison keeps the earliest of equally priced promotions.
            if (targetPromo == null || lowestPrice.compareTo(promoPrice) > 0) {
                lowestPrice = promoPrice
                targetPromo = promo
            }
        }
    }
    return targetPromo
}

fun MNCProduct.getFirstCrossPromotion(): MNCPromotion? {
    return crossStorePromotions.firstOrNull { !it.isCrossPromotionWeightZero }
}

fun MNCProduct.getFirstCrossPromotionWithWeightZero(): MNCPromotion? {
    return crossStorePromotions.firstOrNull { it.isCrossPromotionWeightZero }
}

fun MNCProduct.getFirstPromotionPrice(): Float =
    promotions.firstOrNull()?.price ?: 0.0f

fun MNCProduct.getProductStatus(): MNCProductStatus? {
    // Uppercased in English locale to match enum values; null or unknown status gives null.
    return MNCProductStatus.values().firstOrNull { it.value == status?.toUpperCase(Locale.ENGLISH) }
}

fun MNCProduct.getPromotionType(): Int? =
    if (promotionPrice > 0) promotions.getOrNull(0)?.activityRules?.type else null

fun MNCProduct.hasCampaign(): Boolean = campaigns.isNotEmpty()

fun MNCProduct.isAuction(): Boolean = property == MNCProperty.Auction
/**
 * A missing first promotion price counts as 0, which is never a flash sale.
 */
fun MNCProduct.isFlashSale(): Boolean = getFirstPromotionPrice() > 0 && getFirstPromotionPrice() < currentPrice
fun MNCProduct.isSas(): Boolean = property == MNCProperty.Sas
fun MNCProduct.isShopping(): Boolean = property == MNCProperty.Shopping
fun MNCProduct.isStore(): Boolean = property == MNCProperty.Store
