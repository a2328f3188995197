/*
 * Splits marketing content items into big, limited-time and regular sale lists; any may be null.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class GroupingContents(

    @JvmField
    val bigSale: List<MarketingContentItem>?,

    @JvmField
    val limitedTimeSale: List<MarketingContentItem>?,

    @JvmField
    val regularSale: List<MarketingContentItem>?

)
