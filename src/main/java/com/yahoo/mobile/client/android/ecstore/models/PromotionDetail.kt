/*
 * Holds one promotion record and derives display text, a numeric price and state flags from its
 * raw string fields. getTitle and getDescription turn the raw title and description from HTML into
 * plain text on first call and keep the result in htmlTitle and htmlDescription. All checks
 * compare against fixed strings, and the price falls back to zero, so absent fields read as false
 * or 0.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.text.TextUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.jvm.JvmField

data class PromotionDetail(
    @JvmField val promotionId: String? = null,
    @JvmField val title: String? = null,
    private var htmlTitle: String? = null,
    private var htmlDescription: String? = null,
    @JvmField val storeId: String? = null,
    @JvmField val description: String? = null,
    @JvmField val status: String? = null,
    @JvmField val promotionActPic: String? = null,
    @JvmField val promotionPic: String? = null,
    @JvmField val promotionPrice: String? = null,
    @JvmField val startTime: String? = null,
    @JvmField val endTime: String? = null,
    @JvmField val createdTime: String? = null,
    @JvmField val updatedTime: String? = null,
    @JvmField val aggregateType: String? = null,
    @JvmField val audienceType: String? = null,
    @JvmField val presentType: String? = null,
    @JvmField val groupType: String? = null,
    @JvmField val productLinkType: String? = null,
    @JvmField val promotionType: String? = null,
    @JvmField val subsidyPercentage: String? = null,
    @JvmField val rootPromotionId: String? = null,
    @JvmField val url: String? = null,
    @JvmField val promotionDetailString: String? = null,
    @JvmField val promotionShortString: String? = null,
    @JvmField val discountDescription: String? = null,
    @JvmField val discountInfo: List<DiscountInfo>? = null,
    @JvmField val isWithPreviousConstrain: Int? = null,
    @JvmField val products: List<ECProduct>? = null
) {

    // Converts the HTML description to plain text once and caches the result.
    fun getDescription(): String? {
        // Conversion runs only while the cache is empty, so a non-null htmlDescription passed to
        // the constructor is returned unchanged, and a null description keeps returning null.
        if (htmlDescription == null && description != null) {
            // "&amp;" is unescaped before parsing, so "&amp;lt;" ends as "<"; raw "\r\n" becomes a
            // break tag because HTML parsing would otherwise collapse it into a space.
            htmlDescription = description
                .replace("&amp;", "&")
                .replace("\r\n", "<br />")
            // The parsed text is stored back in the same slot, so later calls skip both
            // replacements and the parse.
            htmlDescription = StringUtils.fromHtml(htmlDescription).toString()
        }
        return htmlDescription
    }

    fun getPromotionPrice(): Float {
        // A null price counts as "0", "12.5" gives 12.5f, and text such as "12,5" throws, is
        // reported as a handled exception and yields 0f.
        return try {
            (promotionPrice ?: "0").toFloat()
        } catch (e: NumberFormatException) {
            YCrashManager.logHandledException(e)
            0f
        }
    }

    // Converts the HTML title to plain text once and caches the result.
    fun getTitle(): String? {
        // Uses the same caching rule as getDescription: an htmlTitle passed to the constructor
        // wins, and a null title yields null.
        if (htmlTitle == null && title != null) {
            htmlTitle = title
                .replace("&amp;", "&")
                .replace("\r\n", "<br />")
            htmlTitle = StringUtils.fromHtml(htmlTitle).toString()
        }
        return htmlTitle
    }

    fun isAmountActivity(): Boolean {
        return TYPE_AMOUNT_UNIT_CONSTRAIN.equals(promotionType, ignoreCase = true)
    }

    fun isCrossPromo(): Boolean {
        // Both parts must hold, so a "crosspromo" audience in any case with a null or empty
        // rootPromotionId still returns false.
        return AUDIENCE_TYPE_CROSS_PROMO.equals(audienceType, ignoreCase = true) && !TextUtils.isEmpty(rootPromotionId)
    }

    fun isFinish(): Boolean {
        // Status tests ignore case and return false for a null status, so a promotion with no
        // status is in none of the three states.
        return "Finish".equals(status, ignoreCase = true)
    }

    fun isNotStart(): Boolean {
        return "NotStart".equals(status, ignoreCase = true)
    }

    fun isPriceActivity(): Boolean {
        return TYPE_PRICE_CONSTRAIN.equals(promotionType, ignoreCase = true)
    }

    fun isUnderProcess(): Boolean {
        return "UnderProcess".equals(status, ignoreCase = true)
    }

    companion object {
        const val AUDIENCE_TYPE_CROSS_PROMO: String = "CrossPromo"
        const val SORTBY_END_TIME: String = "end_time"
        const val SORTBY_CREATED: String = "created"
        const val TYPE_AMOUNT_UNIT_CONSTRAIN: String = "AmountUnitConstrain"
        const val TYPE_PRICE_CONSTRAIN: String = "PriceConstrain"
    }
}
