package com.yahoo.mobile.client.android.ecshopping.models.shopping

/**
 * The kinds of marketing content, one for each group of [GroupingContents].
 */
enum class MarketingContentType {
    BIG_SALE, LIMITED_TIME_SALE, REGULAR_SALE
}
