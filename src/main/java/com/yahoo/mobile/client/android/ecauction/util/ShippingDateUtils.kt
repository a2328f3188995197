/*
 * Checks whether an item's shipping setup is acceptable and formats shipping dates. In-stock items
 * always pass. Pre-order items pass only if their PreOrderType is one of the two modes and its
 * value falls within 4 to 60 days of today's start of day in the system zone. The window bounds
 * come from the min and max ZonedDateTime helpers, which read the clock on each call.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.models.ECPresaleShipping
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/*
* Pre-Order item has two types of release date control: AfterDays and EstimatedDate
* - AfterDays: the valid range of the integer value is 4~60, representing the days buyer
*   needs to wait after the purchase
* - EstimatedDate: the valid range is 4~60 days, represented as an epoch second timestamp
* */
object ShippingDateUtils {

    private const val DAY_PATTERN = "yyyy/MM/dd"
    private const val MIN_ESTIMATED_AFTER_DAYS: Long = 4
    private const val MAX_ESTIMATED_AFTER_DAYS: Long = 60

    @JvmStatic
    fun getDateStringFromEpochSecond(epochSecond: Long): String {
        return TimesUtils.getFormatDateTimeStringFromEpochSecond(epochSecond, DAY_PATTERN)
    }

    @JvmStatic
    fun getMaxEstimatedDaysZonedDateTime(): ZonedDateTime {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusDays(MAX_ESTIMATED_AFTER_DAYS)
    }

    @JvmStatic
    fun getMinEstimatedDaysZonedDateTime(): ZonedDateTime {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).plusDays(MIN_ESTIMATED_AFTER_DAYS)
    }

    @JvmStatic
    fun isDataValid(shippingDateType: ShippingDateType?, presaleShipping: ECPresaleShipping?): Boolean {
        // A null shippingDateType is handled like pre-order. A null presaleShipping or an unknown
        // type gives no PreOrderType and so returns false.
        if (shippingDateType == ShippingDateType.IN_STOCK) {
            return true
        } else {
            return when (PreOrderType.fromValue(presaleShipping?.type)) {
                PreOrderType.ESTIMATED_DATE -> {
                    isEstimatedDateValid(presaleShipping?.ondate)
                }
                PreOrderType.AFTER_DAYS -> {
                    isAfterDaysValid(presaleShipping?.afterDays)
                }
                else -> {
                    false
                }
            }
        }
    }

    @JvmStatic
    fun isAfterDaysValid(days: Int?): Boolean {
        // The range is inclusive: 4 and 60 pass, while 3, 61 and null fail.
        if (days != null && days >= MIN_ESTIMATED_AFTER_DAYS && days <= MAX_ESTIMATED_AFTER_DAYS) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isEstimatedDateValid(dateInSecond: Long?): Boolean {
        // Zero and negative timestamps are rejected before any date conversion.
        if (dateInSecond == null || dateInSecond <= 0) {
            return false
        }

        // Only calendar dates in the system zone are compared, so the time of day in the timestamp
        // does not matter. With today as day 0, the bounds become after day 3 and before day 61,
        // which accepts days 4 through 60 inclusive.
        val estimatedSellerDateTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(dateInSecond), ZoneId.systemDefault()).toLocalDate()
        return estimatedSellerDateTime.isAfter(
                LocalDateTime.ofInstant(Instant.ofEpochSecond(getMinEstimatedDaysZonedDateTime().toEpochSecond()), ZoneId.systemDefault()).toLocalDate().minusDays(
                        1
                )
        )
                && estimatedSellerDateTime.isBefore(
                LocalDateTime.ofInstant(Instant.ofEpochSecond(getMaxEstimatedDaysZonedDateTime().toEpochSecond()), ZoneId.systemDefault()).toLocalDate().plusDays(
                        1
                )
        )
    }

    enum class ShippingDateType(val value: Int) {
        IN_STOCK(1), PRE_ORDER(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int?) = ShippingDateType.values().firstOrNull { it.value == value }
        }
    }

    enum class PreOrderType(val value: Int) {
        ESTIMATED_DATE(1), AFTER_DAYS(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int?) = PreOrderType.values().firstOrNull { it.value == value }
        }
    }

    /**
     * Inside the object, this extension and the nullable-argument function below would compile to
     * the same JVM signature, which is why the latter has a different JvmName.
     */
    fun ECPresaleShipping.getPreOrderType(): PreOrderType? {
        return PreOrderType.fromValue(type)
    }

    /** The same in the call form its callers use; none without a presale shipping. */
    @JvmName("getPreOrderTypeOf")
    fun getPreOrderType(presaleShipping: ECPresaleShipping?): PreOrderType? = presaleShipping?.getPreOrderType()
}
