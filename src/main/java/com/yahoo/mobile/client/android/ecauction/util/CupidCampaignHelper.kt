/*
 * Helpers that order, filter, group and describe Campaign objects for display. The comparator and
 * getGroupCampaigns arrange campaigns: ALL_STORES campaigns go before the rest, and campaigns that
 * share a group id end up in one list. Predicates such as isQuantityAvailable, isActivated and
 * hasNoMatchedProductShippingType decide whether a campaign applies. getOfferDescription and
 * getRuleDescription read the same threshold rules through isRuleAvailable and
 * isConditionAvailable and turn them into localized strings.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.util.extension.isHilifeItem
import com.yahoo.mobile.client.android.ecauction.util.extension.isMetroExpressItem
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.util.StringUtils

// Campaigns for all stores come first, the latest redeem start first among them
val campaignComparator = Comparator { campaign1: Campaign, campaign2: Campaign ->
    when {
        // Two campaigns that are both not ALL_STORES fall to the outer else and compare equal, so
        // a stable sort keeps their input order.
        campaign1.userId == ALL_STORES || campaign2.userId == ALL_STORES -> when {
            campaign1.userId != ALL_STORES && campaign2.userId == ALL_STORES -> 1
            campaign1.userId == ALL_STORES && campaign2.userId == ALL_STORES -> {
                // Timestamps are parsed to epoch seconds, so a start of 2000 sorts before one of
                // 1000.
                val campaign1Ts = campaign1.redeemStartTs?.let { TimesUtils.getEpochSecondFromIsoDateTimeString(it) }
                val campaign2Ts = campaign2.redeemStartTs?.let { TimesUtils.getEpochSecondFromIsoDateTimeString(it) }
                if (campaign1Ts != null && campaign2Ts != null) {
                    when {
                        campaign1Ts > campaign2Ts -> -1
                        campaign1Ts < campaign2Ts -> 1
                        else -> 0
                    }
                } else {
                    // If either start is missing, the pair counts as equal rather than failing.
                    0
                }
            }
            else -> -1
        }
        else -> 0
    }
}

const val ALL_STORES = "ALL_STORES"
const val STORE = "STORE"

/**
 * Only checks whether the shippingTypes string contains the marker; a null shippingTypes means
 * false.
 */
fun Campaign.isMetroExpress() = shippingTypes?.contains(".sge") ?: false

fun Campaign.isHilife() = shippingTypes?.contains(".shc") ?: false

/**
 * A null limit or a null redeemed total counts as available; with a limit of 5, 4 redeemed gives
 * true and 5 gives false.
 */
fun Campaign.isQuantityAvailable() =
    when (val numberOfCampaign = perCampaignQuantity) {
        // -1 means no quantity limit
        -1 -> true
        else -> numberOfCampaign?.let { limit -> redeemedTotal?.let { it.toInt() < limit } } ?: true
    }

/**
 * The metro check wins when both markers are present; a campaign with neither marker never reports
 * a mismatch.
 */
fun Campaign.hasNoMatchedProductShippingType(productDetail: ECProductDetail) =
    (if (isMetroExpress()) !productDetail.isMetroExpressItem() else if (isHilife()) !productDetail.isHilifeItem() else false)

fun Campaign.isForAllStores() = ALL_STORES == userId

fun Campaign.isActivated() = CupidCampaignsStatus.PROCESSING.value == status

/**
 * The id is a string, so the pre-sort is lexicographic ("10" before "9"). groupBy keeps this order
 * inside each group.
 */
fun List<Campaign>.getGroupCampaigns(): List<List<Campaign>> = asSequence().sortedBy {
    it.id
}.groupBy({ campaign ->
    val id = if (campaign.groupId.isNullOrEmpty()) campaign.id else campaign.groupId
    // A non-empty groupId overrides the id as the group key; a non-numeric key makes toInt throw.
    campaign.toSortedKey(id?.toInt())
}, { campaign ->
    campaign
}).toSortedMap(compareBy({ it.userId }, { it.groupKey })).values.toList()

private fun Campaign.toSortedKey(groupKey: Int?) = SortedKey(userId, groupKey)

fun Campaign.getOfferDescription(isDetail: Boolean): String {
    var description = ""
    rules?.let { rules ->
        var discount: String? = null
        var discountPercentage: String? = null
        // The total and quantity rules are read in this order, so an available quantity rule
        // overwrites values taken from the total rule.
        rules.totalThreshold?.let { totalThreshold ->
            totalThreshold.takeIf { isRuleAvailable(it.threshold) }?.apply {
                discount = this.discount
                discountPercentage = this.discountPercentage
            }
        }

        rules.quantityThreshold?.let { quantityThreshold ->
            quantityThreshold.takeIf { isRuleAvailable(it.threshold) }?.apply {
                discount = this.discount
                discountPercentage = this.discountPercentage
            }
        }

        description = when {
            // A fixed discount amount is preferred over a percentage when both are positive.
            isConditionAvailable(discount) -> {
                discount?.toDouble()?.let { discount ->
                    ECSuperEnvironment.getContext().getString(
                        if (isDetail) R.string.auc_product_item_promo_target_cupid_campaign_discount_detail
                        else R.string.auc_product_item_promo_target_cupid_campaign_discount,
                        if (isDetail) {
                            // The detail text shows the amount with thousands commas; the short
                            // text truncates it to an integer.
                            StringUtils.getNumberStringWithComma(discount)
                        } else {
                            discount.toInt()
                        }
                    )
                }
            }
            isConditionAvailable(discountPercentage) -> {
                discountPercentage?.let {
                    // A rate of 85 gives 15 and is shown as 15, while 80 gives 20 and is shown as
                    // 2. Rates outside 0..100 give null, which becomes "".
                    val rate = it.toDouble().toInt()
                    (100 - (rate.takeIf { rate in 0..100 } ?: return@let null)).let { discountRate ->
                        ECSuperEnvironment.getContext().getString(
                            if (isDetail) R.string.auc_product_item_promo_target_cupid_campaign_percentage_detail
                            else R.string.auc_product_item_promo_target_cupid_campaign_percentage,
                            if (discountRate % 10 == 0) discountRate / 10 else discountRate
                        )
                    }
                }
            }
            else -> ""
        } ?: ""
    }
    return description
}

fun ECCupidCampaigns.getGroupCampaigns(): List<List<Campaign>> = campaign?.getGroupCampaigns() ?: emptyList()

/**
 * Returns null unless both redeem timestamps are non-empty; otherwise formats them as "start
 * symbol end".
 */
fun Campaign.getTimeString(intervalSymbol: String, format: String) =
    if (!redeemStartTs.isNullOrEmpty() &&
        !redeemEndTs.isNullOrEmpty()
    ) {
        "${TimesUtils.getFormatDateTimeStringFromIsoInstant(redeemStartTs, format)} ${intervalSymbol} ${TimesUtils.getFormatDateTimeStringFromIsoInstant(redeemEndTs, format)}"
    } else {
        null
    }

/**
 * Unlike getOfferDescription, a usable total threshold wins here and the quantity rule is used
 * only when there is none.
 */
fun Campaign.getRuleDescription(isDetail: Boolean) = StringBuilder().also {
    rules?.let { rules ->
        var discount: String? = null
        var discountPercentage: String? = null
        when {
            isRuleAvailable(rules.totalThreshold?.threshold) -> {
                rules.totalThreshold?.let { totalThreshold ->
                    totalThreshold.threshold?.let { threshold ->
                        it.append(ECSuperEnvironment.getContext().getString(if (isDetail) R.string.auc_product_item_promo_target_cupid_campaign_price_detail else R.string.auc_4product_item_promo_target_cupid_campaign_price, if (isDetail) StringUtils.getNumberStringWithComma(threshold.toDouble()) else threshold))
                        discount = totalThreshold.discount
                        discountPercentage = totalThreshold.discountPercentage
                    }
                }
            }
            // The quantity text uses the same string whatever the value of isDetail.
            isRuleAvailable(rules.quantityThreshold?.threshold) -> {
                rules.quantityThreshold?.let { quantityThreshold ->
                    quantityThreshold.threshold?.let { threshold ->
                        it.append(string(R.string.auc_product_item_promo_target_cupid_campaign_quantity, threshold))
                        discount = quantityThreshold.discount
                        discountPercentage = quantityThreshold.discountPercentage
                    }
                }
            }
        }

        it.append(
            when {
                // Only the detail text gets a suffix naming the kind of discount; the short text
                // adds nothing after the threshold.
                isDetail -> {
                    when {
                        isConditionAvailable(discount) -> string(R.string.auc_product_item_promo_target_cupid_campaign_price_detail_discount)
                        isConditionAvailable(discountPercentage) -> string(R.string.auc_product_item_promo_target_cupid_campaign_price_detail_percentage)
                        else -> ""
                    }
                }
                else -> ""
            }
        )
    }
}.toString()

/**
 * A null, zero or negative threshold counts as absent.
 */
private fun isRuleAvailable(threshold: Int?) = threshold?.let {
    it > 0
} ?: false

private fun isConditionAvailable(condition: String?) = condition?.toDouble()?.toInt()?.let {
    it > 0
} ?: false
