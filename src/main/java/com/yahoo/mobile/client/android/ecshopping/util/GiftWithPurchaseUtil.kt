/*
 * Builds display data for gift-with-purchase promotions. getRuleInfo turns the first promotion
 * rule into a title and description pair, picking strings by rule type and by how many rules there
 * are. The other functions add up gift purchase limits and collect one image per gift for display.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionGiftProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType.*
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRules
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

object GiftWithPurchaseUtil {

    /**
     * Only the first rule sets the type and tip. The list size matters only for the two plain
     * fixed-gift types. Returns null for a null or empty list, when createTipText gives null, or
     * for any type outside the six handled here.
     */
    @JvmStatic
    fun getRuleInfo(rules: List<PromotionRules>?): GwpRuleInfo? {
        if (rules.isNullOrEmpty()) {
            return null
        }

        val rule = rules.first()

        // A null tip returns null even in the multi-rule fixed case, where the tip is not shown.
        val tip = PromotionUtils.createTipText(rule) ?: return null

        val finalLabel = when (rule.type) {
            PRICE_GWP_FIXED_GIFT,
            PRICE_GWP_FIXED_GIFT_REPL,
            PRICE_GWP_SELECTED_GIFT -> string(R.string.shp_gwp_final_price)

            QUANTITY_GWP_FIXED_GIFT,
            QUANTITY_GWP_FIXED_GIFT_REPL,
            QUANTITY_GWP_SELECTED_GIFT -> string(R.string.shp_gwp_final_quantity)

            else -> return null
        }

        return when (rule.type) {
            PRICE_GWP_FIXED_GIFT,
            QUANTITY_GWP_FIXED_GIFT -> {
                // For example, two PRICE_GWP_FIXED_GIFT rules give shp_gwp_price_title as the
                // title instead of the tip, with the multi-rules description.
                when (rules.size) {
                    1 -> {
                        GwpRuleInfo(
                            tip,
                            string(R.string.shp_gwp_description_fixed_one_rule, finalLabel)
                        )
                    }

                    else -> {
                        GwpRuleInfo(
                            if (rule.type == PRICE_GWP_FIXED_GIFT) {
                                string(R.string.shp_gwp_price_title)
                            } else {
                                string(R.string.shp_gwp_quantity_title)
                            },
                            string(R.string.shp_gwp_description_fixed_multi_rules, finalLabel)
                        )
                    }
                }
            }

            PRICE_GWP_FIXED_GIFT_REPL,
            QUANTITY_GWP_FIXED_GIFT_REPL -> GwpRuleInfo(
                tip,
                string(R.string.shp_gwp_description_random, finalLabel)
            )

            PRICE_GWP_SELECTED_GIFT,
            QUANTITY_GWP_SELECTED_GIFT -> GwpRuleInfo(
                tip,
                string(R.string.shp_gwp_description_select, finalLabel)
            )

            else -> null
        }
    }

    /**
     * A null list gives 0.
     */
    @JvmStatic
    fun computeAvailableQuantity(giftProducts: List<PromotionGiftProduct>?): Int =
        giftProducts.orEmpty()
            .map { computeAvailableQuantity(it) }
            .sum()

    /**
     * Null quantities count as 0, so limits of 2, null and 3 give 5.
     */
    @JvmStatic
    fun computeAvailableQuantity(giftProduct: PromotionGiftProduct): Int =
        giftProduct.purchaseLimits.orEmpty()
            .map { it.quantity ?: 0 }
            .sum()

    /**
     * Products are kept only when their summed limit is not 0. Products without images are dropped
     * by mapNotNull.
     */
    @JvmStatic
    fun getGiftImages(giftProducts: List<PromotionGiftProduct>?): List<ImageDimens> =
        giftProducts.orEmpty().mapNotNull { product ->
            if (computeAvailableQuantity(product) != 0) {
                // get the first image only as one of the gift product image
                product.images?.firstOrNull()
            } else {
                null
            }
        }

    /**
     * Rules stay in list order, and gifts are sorted by viewOrder within each rule. Unlike
     * getGiftImages, this does not filter by available quantity.
     */
    @JvmStatic
    fun getGiftImagesByViewOrder(rules: List<PromotionRules>?): List<ImageDimens> =
        rules.orEmpty().flatMap {
            it.gifts.sortedBy { gift -> gift.viewOrder }
                .mapNotNull { gift ->
                    // get the last image only as one of the gift product image
                    gift.images?.lastOrNull()
                }
        }
}
