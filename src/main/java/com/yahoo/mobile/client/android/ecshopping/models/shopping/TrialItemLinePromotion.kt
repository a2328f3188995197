/*
 * Models one promotion on a trial line item and turns its state into a localized status line. The
 * constructor only stores its arguments. getTrialStatus reads isFulfilled, the rule's type and the
 * two shortfall values to pick a string resource, filling in how many more items or how much more
 * money the shopper needs.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import android.content.Context
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import kotlin.jvm.JvmField

class TrialItemLinePromotion {

    @JvmField
    val type: PromotionType
    @JvmField
    val id: Long
    @JvmField
    val isFulfilled: Boolean
    /**
     * Amount still missing to meet the rule; null makes not-fulfilled money messages fall back to
     * the generic text.
     */
    @JvmField
    val shortTotal: Int?
    @JvmField
    val shortQuantity: Int?
    @JvmField
    val rule: PromotionRule
    @JvmField
    val rules: List<PromotionRules>

    constructor(type: PromotionType, id: Long, isFulfilled: Boolean, shortTotal: Int?, shortQuantity: Int?, rule: PromotionRule, rules: List<PromotionRules>) {
        this.type = type
        this.id = id
        this.isFulfilled = isFulfilled
        this.shortTotal = shortTotal
        this.shortQuantity = shortQuantity
        this.rule = rule
        this.rules = rules
    }

    /**
     * Fulfilled promotions get a fixed message, with a gift-with-purchase variant. Otherwise the
     * rule type picks a quantity, money or combined shortfall message.
     */
    fun getTrialStatus(context: Context): String {
        return if (isFulfilled) {
            // Checks for null before using !!, so a missing rule type takes the plain fulfilled
            // message.
            if (rule.type != null && rule.type!!.isGiftWithPurchase) {
                context.getString(R.string.shp_promotion_criteria_fulfilled_gwp)
            } else {
                context.getString(R.string.shp_promotion_criteria_fulfilled)
            }
        } else {
            // A missing shortfall value falls back to the generic message
            try {
                when (rule.type) {
                    // Needs both shortfalls, for example shortQuantity 2 and shortTotal 1500, with
                    // the total formatted by StringUtils.getNumberStringWithComma. If either is
                    // null, requireNotNull throws.
                    PromotionRuleType.PRICE_COUNT_DISCOUNT_PRICE,
                    PromotionRuleType.PRICE_COUNT_DISCOUNT_PERCENTAGE -> context.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_item_more_money, requireNotNull(shortQuantity), StringUtils.getNumberStringWithComma(requireNotNull(shortTotal)))
                    PromotionRuleType.PRICE_DISCOUNT_PERCENTAGE, PromotionRuleType.PRICE, PromotionRuleType.PRICE_DISCOUNT_PRICE -> context.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_money, StringUtils.getNumberStringWithComma(requireNotNull(shortTotal)))
                    // Count-based rules report only shortQuantity, so a null shortTotal does no
                    // harm here.
                    PromotionRuleType.COUNT, PromotionRuleType.COUNT_DISCOUNT_PRICE, PromotionRuleType.COUNT_DISCOUNT_PERCENTAGE, PromotionRuleType.NSM, PromotionRuleType.BUY_N_FREE_ONE -> context.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_item, requireNotNull(shortQuantity))
                    PromotionRuleType.PRICE_GWP_FIXED_GIFT, PromotionRuleType.PRICE_GWP_FIXED_GIFT_REPL, PromotionRuleType.PRICE_GWP_SELECTED_GIFT -> context.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_money, StringUtils.getNumberStringWithComma(requireNotNull(shortTotal)))
                    PromotionRuleType.QUANTITY_GWP_FIXED_GIFT, PromotionRuleType.QUANTITY_GWP_FIXED_GIFT_REPL, PromotionRuleType.QUANTITY_GWP_SELECTED_GIFT -> context.getString(R.string.shp_promotion_criteria_not_fulfilled_and_more_item, requireNotNull(shortQuantity))
                    // A null type and any type not listed above both give the generic
                    // not-fulfilled text.
                    null -> context.getString(R.string.shp_promotion_criteria_not_fulfilled)
                    else -> context.getString(R.string.shp_promotion_criteria_not_fulfilled)
                }
            } catch (e: IllegalArgumentException) {
                // Reached when requireNotNull rejects a null shortfall.
                context.getString(R.string.shp_promotion_criteria_not_fulfilled)
            }

        }
    }
}
