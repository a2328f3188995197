/*
 * Holds a limited-time sale's display fields copied from a marketing content item and uses the
 * device clock to decide whether the sale is running now.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContentItem
import java.util.Date

class ItemPageLimitedTimeSale(
    @JvmField val name: String?,
    @JvmField val tag: String?,
    @JvmField val url: String?,
    @JvmField val colorCode: String?,
    @JvmField val startTs: Date?,
    @JvmField val endTs: Date?
) {
    private fun isEnded(): Boolean {
        return endTs != null && System.currentTimeMillis() > endTs.time
    }

    private fun isStarted(): Boolean {
        return startTs != null && System.currentTimeMillis() > startTs.time
    }

    /**
     * Needs a start time that has passed and an end time, if any, that has not; a null start means
     * never active and a null end means it never ends, and at exactly startTs it is not yet
     * active.
     */
    fun isActive(): Boolean {
        return isStarted() && !isEnded()
    }

    companion object {
        @JvmStatic
        fun from(marketingContentItem: MarketingContentItem): ItemPageLimitedTimeSale? {
            return ItemPageLimitedTimeSale(
                marketingContentItem.name,
                marketingContentItem.tag,
                marketingContentItem.url,
                marketingContentItem.colorCode,
                marketingContentItem.startTs,
                marketingContentItem.endTs
            )
        }
    }
}
