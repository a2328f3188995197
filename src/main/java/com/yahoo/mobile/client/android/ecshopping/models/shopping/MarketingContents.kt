/*
 * Reads optional grouped marketing content, returning the first big-sale image URL, the first
 * limited-time item, or each group's leading item; a null grouping yields null or an empty list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import kotlin.jvm.JvmField

data class MarketingContents(
    @JvmField val groupingContents: GroupingContents?
) {
    fun getBigSaleImageUrl(targetWidth: Int): String? {
        return groupingContents?.bigSale?.firstOrNull()?.getLowerBoundImageUrl(targetWidth)
    }

    fun getFirstItemFromEachType(): List<MarketingContentItem> {
        groupingContents?.let { groupingContent ->
            val firstItemInEachType = mutableListOf<MarketingContentItem>()
            // Added in order big sale, limited time, regular; missing or empty groups are skipped,
            // giving zero to three items.
            groupingContent.bigSale?.firstOrNull()?.let { firstItemInEachType.add(it) }
            groupingContent.limitedTimeSale?.firstOrNull()?.let { firstItemInEachType.add(it) }
            groupingContent.regularSale?.firstOrNull()?.let { firstItemInEachType.add(it) }
            return firstItemInEachType
        }
        return emptyList()
    }

    fun getFirstLimitedTimeSale(): MarketingContentItem? {
        return groupingContents?.limitedTimeSale?.firstOrNull()
    }
}
