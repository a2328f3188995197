/*
 * Holds a page of promotion details, with total, start and count, and offers lookups over that
 * list. getLatestPromotion picks the entry with the largest numeric startTime. hasNewPromotion
 * builds on it, treating that time as seconds and comparing it with a check time in milliseconds.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

data class Promotions(
    @JvmField val total: Int = 0,
    @JvmField val start: Int = 0,
    @JvmField val count: Int = 0,
    @JvmField val promotion: List<PromotionDetail>? = null
) {
    /**
     * Returns the first entry whose isCrossPromo() is true, or null for a null or empty list.
     */
    fun getCrossPromotion(): PromotionDetail? {
        if (promotion == null || promotion.isEmpty())
            return null
        for (detail in promotion) {
            if (detail.isCrossPromo())
                return detail
        }
        return null
    }

    fun getLatestPromotion(): PromotionDetail? {
        var promotionDetail: PromotionDetail? = null
        if (promotion != null) {
            for (PromoDetail in promotion) {
                // Start time of the latest promotion found so far
                val possibleNNewTimeStamp = promotionDetail?.startTime?.toLong() ?: 0L
                try {
                    val startTime = PromoDetail.startTime
                    // Strict less-than keeps the first-listed entry of tied start times. A
                    // startTime of zero or below never wins, and an unparseable one is logged and
                    // skipped.
                    if (startTime != null && possibleNNewTimeStamp < startTime.toLong()) {
                        promotionDetail = PromoDetail
                    }
                } catch (e: NumberFormatException) {
                    YCrashManager.logHandledException(e)
                }
            }
        }
        return promotionDetail
    }

    fun getPromotionById(id: String): PromotionDetail? {
        if (promotion != null) {
            for (PromoDetail in promotion) {
                // Exact string match; entries with a null promotionId never match.
                if (PromoDetail.promotionId?.compareTo(id) == 0)
                    return PromoDetail
            }
        }
        return null
    }

    fun hasNewPromotion(lastCheckTimeInMs: Long): Boolean {
        var possibleLastTimeStamp: Long = 0
        try {
            possibleLastTimeStamp = getLatestPromotion()?.startTime?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            YCrashManager.logHandledException(e)
        }

        // Seconds become milliseconds: a startTime of 5 gives 5000, which is new when
        // lastCheckTimeInMs is 4999.
        return possibleLastTimeStamp * 1000 > lastCheckTimeInMs
    }
}
