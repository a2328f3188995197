package com.yahoo.mobile.client.android.ecshopping.util

/**
 * Rule name and description of a gift-with-purchase promotion, as GiftWithPurchaseUtil.getRuleInfo
 * builds them from its first rule.
 */
data class GwpRuleInfo(
    val ruleName: String,
    val description: String
)
