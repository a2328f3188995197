/*
 * Builds a short promotion tip string from either of two promotion models. Each public overload
 * turns its input into a PromotionTipInfo: it converts the discount into a display number and sets
 * missing numeric fields to 0. It then passes that object to the private overload, which picks a
 * string resource by rule type and fills in the fields that resource takes. A null input, a null
 * type or a type with no matching branch yields null.
 */
package com.yahoo.mobile.client.android.ecshopping.util

import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRule
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRules
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlin.math.max

object PromotionUtils {

    /**
     * Returns null when rule is null or its type is null; the return inside let exits this whole
     * function, not just the lambda. discountPercentage is multiplied by 100 and truncated to an
     * Int. The result is raised to at least 10 and divided by ten when it is a multiple of ten:
     * 0.5 gives 50 and then 5, while 0.75 gives 75 and stays 75.
     */
    @JvmStatic
    fun createTipText(rule: PromotionRule?): String? {
        return rule?.let {
            createTipText(
                PromotionTipInfo(
                    type = rule.type ?: return null,
                    amountLimit = rule.amountLimit,
                    discount = max(10, (rule.discountPercentage * 100).toInt())
                        .run {
                            // A full 1.0 gives 100, which becomes 10 here, so the largest value
                            // this step yields is 10.
                            if (this % 10 == 0) this / 10 else this
                        },
                    discountPrice = rule.discountPrice,
                    price = rule.price,
                    priceLimit = rule.priceLimit
                )
            )
        }
    }

    /**
     * Here the display number is 100 minus reducedPercentage, which is parsed from a String: "20"
     * gives 80 and then 8, and "15" gives 85. A null or non-numeric reducedPercentage counts as 0,
     * which gives 100 and then 10. "95" gives 5, which is raised to 10 and shown as 1. The other
     * numeric Strings also fall back to 0 when they are null or can't be parsed.
     */
    @JvmStatic
    fun createTipText(rules: PromotionRules?): String? {
        return rules?.let {
            createTipText(
                PromotionTipInfo(
                    type = rules.type ?: return null,
                    amountLimit = rules.quantityLimit,
                    discount = max(10, 100 - (rules.reducedPercentage?.toIntOrNull() ?: 0))
                        .run {
                            if (this % 10 == 0) this / 10 else this
                        },
                    discountPrice = rules.reducedPrice?.toIntOrNull() ?: 0,
                    price = rules.price?.toIntOrNull() ?: 0,
                    priceLimit = rules.priceLimit?.toIntOrNull() ?: 0
                )
            )
        }
    }

    /**
     * Each branch passes only the fields its string resource takes. Money fields go through
     * StringUtils.getNumberStringWithComma first, while counts, and priceLimit in the gift
     * branches, go in as plain Ints.
     */
    private fun createTipText(info: PromotionTipInfo): String? {
        with(info) {
            return when (type) {
                PromotionRuleType.BUY_N_FREE_ONE -> {
                    string(R.string.shp_promotion_rule_buy_free_one, amountLimit)
                }
                PromotionRuleType.COUNT -> {
                    string(R.string.shp_promotion_rule_count, amountLimit)
                }
                PromotionRuleType.COUNT_DISCOUNT_PERCENTAGE -> {
                    string(R.string.shp_promotion_rule_count_discount_percentage, amountLimit, discount)
                }
                PromotionRuleType.COUNT_DISCOUNT_PRICE -> {
                    string(R.string.shp_promotion_rule_count_discount_price, amountLimit, StringUtils.getNumberStringWithComma(discountPrice))
                }
                PromotionRuleType.NSM -> {
                    string(R.string.shp_promotion_rule_nsm, amountLimit, StringUtils.getNumberStringWithComma(price))
                }
                PromotionRuleType.PRICE -> {
                    string(R.string.shp_promotion_rule_price, StringUtils.getNumberStringWithComma(priceLimit))
                }
                PromotionRuleType.PRICE_DISCOUNT_PERCENTAGE -> {
                    string(R.string.shp_promotion_rule_price_discount_percentage, StringUtils.getNumberStringWithComma(priceLimit), discount)
                }
                PromotionRuleType.PRICE_DISCOUNT_PRICE -> {
                    string(
                        R.string.shp_promotion_rule_price_discount_price,
                        StringUtils.getNumberStringWithComma(priceLimit),
                        StringUtils.getNumberStringWithComma(discountPrice)
                    )
                }
                PromotionRuleType.PRICE_COUNT_DISCOUNT_PERCENTAGE -> {
                    string(R.string.shp_promotion_rule_price_count_discount_percentage, amountLimit, StringUtils.getNumberStringWithComma(priceLimit), discount)
                }
                PromotionRuleType.PRICE_COUNT_DISCOUNT_PRICE -> {
                    string(
                        R.string.shp_promotion_rule_price_count_discount_price,
                        amountLimit,
                        StringUtils.getNumberStringWithComma(priceLimit),
                        StringUtils.getNumberStringWithComma(discountPrice)
                    )
                }
                PromotionRuleType.PRICE_GWP_FIXED_GIFT -> {
                    string(R.string.shp_promotion_rule_gwp_price_fixed_gift, priceLimit)
                }
                PromotionRuleType.PRICE_GWP_FIXED_GIFT_REPL -> {
                    string(R.string.shp_promotion_rule_gwp_price_fixed_gift_repl, priceLimit)
                }
                PromotionRuleType.QUANTITY_GWP_FIXED_GIFT -> {
                    string(R.string.shp_promotion_rule_gwp_quantity_fixed_gift, amountLimit)
                }
                PromotionRuleType.QUANTITY_GWP_FIXED_GIFT_REPL -> {
                    string(R.string.shp_promotion_rule_gwp_quantity_fixed_gift_repl, amountLimit)
                }
                PromotionRuleType.PRICE_GWP_SELECTED_GIFT -> {
                    string(R.string.shp_promotion_rule_gwp_price_selected_gift, priceLimit)
                }
                PromotionRuleType.QUANTITY_GWP_SELECTED_GIFT -> {
                    string(R.string.shp_promotion_rule_gwp_quantity_selected_gift, amountLimit)
                }
                else -> {
                    // Any rule type not listed above has no tip, so the public overloads return
                    // null for it.
                    null
                }
            }
        }
    }

    /**
     * The common shape both public overloads fill in, so the branches above see one set of Int
     * fields whichever model the data came from. For PromotionRules, amountLimit holds
     * quantityLimit.
     */
    private data class PromotionTipInfo(
        val type: PromotionRuleType,
        val amountLimit: Int,
        val discount: Int,
        val discountPrice: Int,
        val price: Int,
        val priceLimit: Int
    )
}
