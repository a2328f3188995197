/*
 * Coupon data with nullable fields, exposed to Java as plain fields. Subtype checks classify a
 * coupon, and a coupon is receivable when it is single-receive or a store offering. Money and time
 * strings are converted only when asked for, and the issue counts stay private, readable only
 * through the all-issued check.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import kotlin.jvm.JvmField

data class Coupon(
    @JvmField val title: String? = null,
    @JvmField val activityId: String? = null,
    @JvmField val storeId: String? = null,
    @JvmField val description: String? = null,
    @JvmField val activityStartTime: String? = null,
    @JvmField val activityEndTime: String? = null,
    @JvmField val validityStartTime: String? = null,
    @JvmField val validityEndTime: String? = null,
    @JvmField val money: String? = null,
    @JvmField val shoppingPrice: String? = null,
    @JvmField val subType: CouponSubType? = null,
    @JvmField val link: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val status: CouponStatus? = null,
    @JvmField val stage: CouponStage? = null,
    @JvmField val discountDescription: String? = null,
    @JvmField val store: ECStore? = null,
    private val issuedCount: Int = 0,
    private val maxIssuedCount: Int = 0
) : ECDataModel() {
    fun isPriceConstrain(): Boolean {
        return subType == CouponSubType.PRICE_CONSTRAIN
    }

    fun isSingleReceive(): Boolean {
        return subType == CouponSubType.SINGLE_RECEIVE
    }

    fun isReceivable(): Boolean {
        return isSingleReceive() || isStoreOffering()
    }

    /**
     * Null, empty or non-integer money, such as "12.5", gives 0 instead of throwing.
     */
    fun getMoneyValue(): Int {
        return try {
            (money ?: "").toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * Adds a dollar sign without checking the value, so null money gives "$null".
     */
    fun formatMoney(): String {
        return String.format("$%s", money)
    }

    fun isStoreOffering(): Boolean {
        return subType == CouponSubType.STORE_OFFERING
    }

    /**
     * Each parse helper returns null when its string is null and otherwise leaves parsing to
     * ECSuperInstant.
     */
    fun parseValidityStartTime(): ECSuperInstant? {
        return validityStartTime?.let { ECSuperInstant.parseDateTimeString(it) }
    }

    fun parseValidityEndTime(): ECSuperInstant? {
        return validityEndTime?.let { ECSuperInstant.parseDateTimeString(it) }
    }

    fun parseActivityEndTime(): ECSuperInstant? {
        return activityEndTime?.let { ECSuperInstant.parseDateTimeString(it) }
    }

    /**
     * A max of 0 never counts as all issued: 5 of 0 gives false, while 5 of 5 gives true.
     */
    fun isAllIssued(): Boolean {
        return maxIssuedCount != 0 && issuedCount >= maxIssuedCount
    }
}
