package com.yahoo.mobile.client.android.ecshopping.models.shopping

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils
import java.text.NumberFormat
import java.text.ParseException
import java.util.Date
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize

/**
 * The deprecated isPriceConstrain field is read in from() and getPromotionDesc, so the class-wide
 * suppression keeps those uses from raising deprecation warnings.
 */
@Suppress("DEPRECATION")
@Parcelize
data class ECCoupon(

        /**
         * 優惠券的 campaign id, 如果在兌換成功前需要使用`activityId`作為備用。
         *
         * 通常所指的 campaign id 是指兌換優惠券之後的值 `{"campaignId":"xxx-xxx-xxx"}`，
         * 而 activity id 是在兌換前的值 `activityId`
         *
         * 值為字串 e.g. `"1f633be3-150b-475a-846c-565d2183c6eb"` (兌換後)
         *      或 `4413` (兌換前)
         */
        @JvmField
        @SerializedName(value = "campaignId", alternate = ["id"])
        val campaignId: String? = null,

        /**
         * The campaign title
         */
        @JvmField
        val title: String? = null,

        /**
         * The campaign detail
         */
        @JvmField
        val description: String? = null,

        /**
         * Banner, contain url, w, h
         */
        @JvmField
        val images: List<Image>? = null,

        /**
         * The coupon code status
         */
        @JvmField
        val couponCodeStatus: String? = null,

        /**
         * The redeem limitation.
         */
        @JvmField
        val redeemLimits: RedeemLimits? = null,

        /**
         * The coupon redeem conditions
         */
        @JvmField
        val redeemConditions: RedeemConditions? = null,

        /**
         * The coupon discount-rule
         */
        @JvmField
        val discountRule: DiscountRule? = null,

        /**
         * 領券開始時間, Create by Apex server
         */
        @JvmField
        @SerializedName("acquireStartTs")
        val acquireStartTime: Date? = null,

        /**
         * 領券結束時間, Create by Apex server
         */
        @JvmField
        @SerializedName("acquireEndTs")
        val acquireEndTime: Date? = null,

        /**
         * 領券停止時間, Create by Apex server
         */
        @JvmField
        @SerializedName("acquireStopTs")
        val acquireStopTime: Date? = null,

        /**
         * 用券開始時間
         */
        @JvmField
        @SerializedName("redeemStartTs")
        val redeemStartTime: Date? = null,

        /**
         * 用券結束時間
         */
        @JvmField
        @SerializedName("redeemEndTs")
        val redeemEndTime: Date? = null,

        /**
         * 用券停止時間
         */
        @JvmField
        @SerializedName("redeemStopTs")
        val redeemStopTime: Date? = null,

        /**
         * 已領取數量
         */
        @JvmField
        val acquiredTotal: Int = 0,

        /**
         * The best discount price.
         */
        @JvmField
        val singleBestTrialDiscountPrice: String? = null,

        /**
         * Used by [getPromotionDesc] to choose between "送" and "折"
         */
        @Deprecated(message = "2020/8/4 Can't find the field on Apex and Enterprise Github. But we use it, it's weird.")
        @JvmField
        val isPriceConstrain: Boolean = false,

        /**
         * 派券狀態
         */
        @JvmField
        val acquireStatus: CouponAcquireStatus? = null,

        /**
         * Product type [MARKETPLACE | RESTRICTED]
         */
        @JvmField
        val type: String? = null,

        /**
         * 檢視用券代碼
         */
        @JvmField
        val viewCode: String? = null
) : Parcelable {

    companion object {

        /**
         * Creates an [ECCoupon] from a store coupon activity.
         *
         * @param couponActivity The coupon activity
         * @return New instance of [ECCoupon]
         */
        @JvmStatic
        fun from(couponActivity: StoreECouponActivity): ECCoupon {

            // Price-constrain is checked before single-receive. A shoppingPrice that is missing or
            // not an integer gives threshold 0, so isAvailable is false and getPromotionDesc
            // returns "".
            val redeemConds = if (couponActivity.isPriceConstrainType) {
                RedeemConditions(minTotalThreshold = couponActivity.shoppingPrice?.toIntOrNull() ?: 0)
            } else {
                // Threshold 1 only makes isAvailable true, so the description starts with "滿1".
                if (couponActivity.isSingleReceiveType) RedeemConditions(minTotalThreshold = 1) else null
            }

            // Apex server return in seconds
            val endTime = Date((couponActivity.validityEndTime?.toLongOrNull() ?: 0L) * 1000)
            // The seconds-to-milliseconds conversion above turns "1700000000" into 1700000000000
            // ms. A missing or non-numeric end time becomes the epoch, not null.
            val discountRule = DiscountRule(
                    fixed = couponActivity.money,
                    percentage = if (couponActivity.isSingleReceiveType) "50" else null,
                    type = DiscountRuleType.FIXED_BASED
            )
            return ECCoupon(
                    campaignId = couponActivity.activityId,
                    redeemConditions = redeemConds,
                    discountRule = discountRule,
                    redeemEndTime = endTime,
                    isPriceConstrain = couponActivity.isPriceConstrainType
            )
        }
    }

    /**
     * Coupon type [PERCENTAGE_BASED | FIXED_BASED]
     */
    enum class DiscountRuleType {

        /**
         * Gson maps the JSON string to the constant by this name, so renaming a constant does not
         * change what is parsed.
         */
        @SerializedName("PERCENTAGE_BASED")
        PERCENTAGE_BASED, // e.g. "20 (%)"

        @SerializedName("FIXED_BASED")
        FIXED_BASED // e.g. "50 (元)" or "List[]"
    }

    /**
     * The image included width and height
     */
    @Parcelize
    data class Image(
            @JvmField
            val url: String? = null,

            @JvmField
            val width: Int = 0,

            @JvmField
            val height: Int = 0
    ) : Parcelable {
        /** The URL that shows the image (CouponView's logo). */
        fun toImageUrl(): String? = url
    }

    /**
     * The redeem limitation
     */
    @Parcelize
    data class RedeemLimits(
            /**
             * -1 for no limitation
             */
            @JvmField
            val perCampaign: Int = -1,

            /**
             * -1 for no limitation
             */
            @JvmField
            val perUser: Int = -1
    ) : Parcelable

    /**
     * The coupon redeem conditions
     */
    @Parcelize
    data class RedeemConditions(
            /**
             * Product type [CANARY | RECEIPT]
             */
            @JvmField
            val lineType: String? = null,

            /**
             * Deprecated
             */
            @JvmField
            val desc: String? = null,

            /**
             * Supplementary description
             */
            @JvmField
            val tags: List<String>? = null,

            /**
             * 限制裝置 - Filter by Apex
             */
            @JvmField
            val deviceTags: List<String>? = null,

            /**
             * 限制使用者檔案 - Filter by Apex
             */
            @JvmField
            val userTags: List<String>? = null,

            /**
             * The min total price.
             */
            @JvmField
            val minTotalThreshold: Int = 0,

            /**
             * The min product count.
             */
            @JvmField
            val minQuantityThreshold: Int = 0
    ) : Parcelable {

        /** Indicate this condition is available, if it contain price or amount constrain. */
        val isAvailable: Boolean
            get() = minTotalThreshold > 0 || minQuantityThreshold > 0
    }

    @Parcelize
    data class DiscountRule(
            /**
             * Value with comma. e.g. `1,500 to 50`.
             * Parse it to Int will be `1500`.
             */
            @JvmField
            val fixed: String? = null,

            /**
             * the discount percentage.
             */
            @JvmField
            val percentage: String? = null,

            /**
             * Indicate this is a fixed or percentage discount rule.
             */
            @JvmField
            val type: DiscountRuleType? = null,

            /**
             * The scope of application for this discount rule, ex. "LINE_ITEM:all"
             */
            @JvmField
            val target: String? = null
    ) : Parcelable

    // Fractions are truncated, so "12.9" gives 12. Null or non-numeric input gives 0.
    val discountPrice: Int
        get() = singleBestTrialDiscountPrice?.toDoubleOrNull()?.toInt() ?: 0

    /**
     * 自行計算優惠文字方法
     * 格式為 "滿" + 條件，接著是折扣文字（"送"/"折" + 金額，或 "享X折"）
     * 非 isShort 時會再加上 "最高折抵" + 數值
     */
    fun getPromotionDesc(isShort: Boolean): String {
        val discountRule = discountRule ?: return ""

        var promotionDesc = ""
        // Without a price or quantity threshold, the result stays "" even when a discount rule
        // exists.
        redeemConditions?.also { conditions ->

            if (!conditions.isAvailable) return@also
            // Any ParseException drops the whole text, including the threshold part already built.
            try {
                // Parse number as integer only. e.g. 0.0 -> 0
                val numFormat = NumberFormat.getInstance().also {
                    // Parsing uses the default locale's grouping and stops at the decimal
                    // separator. For example, "1,500" gives 1500 and "12.5" gives 12 where ','
                    // groups digits.
                    it.isParseIntegerOnly = true
                }

                val descBuilder = StringBuilder("滿")
                // 滿多少
                if (conditions.minTotalThreshold > 0) {
                    descBuilder.append(conditions.minTotalThreshold)
                }

                // 滿任選幾件
                if (conditions.minQuantityThreshold > 0) {
                    // Both thresholds give text like "滿1000或滿3件".
                    if (conditions.minTotalThreshold > 0) {
                        // 有兩個條件，需要補「或」
                        descBuilder.append("或滿")
                    }
                    descBuilder.append(conditions.minQuantityThreshold)
                    descBuilder.append("件")
                }

                val isFixedDiscount = discountRule.type == DiscountRuleType.FIXED_BASED
                val discountPrefixText = if (isPriceConstrain) "送" else "折"
                val discountPercentage = discountRule.percentage ?: ""
                val discountFixed = discountRule.fixed ?: ""
                val parsedDiscountPercentage = if (discountPercentage.isNotEmpty()) {
                    NumberUtils.parsePercentageDiscount(numFormat.parse(discountPercentage))
                } else {
                    0
                }
                val discountText = when {
                    // A fixed amount takes priority over a percentage. For example, FIXED_BASED
                    // with fixed "50" and a non-price-constrain coupon gives "折50".
                    isFixedDiscount && discountFixed.isNotEmpty() -> {
                        discountPrefixText + numFormat.parse(discountFixed)
                    }
                    parsedDiscountPercentage > 0 -> {
                        "享${parsedDiscountPercentage}折"
                    }
                    else -> {
                        ""
                    }
                }
                descBuilder.append(discountText)

                if (!isShort) {
                    // For a fixed rule the cap is read from percentage and shown with "%". For any
                    // other rule it is read from fixed. Only a positive value is appended.
                    val maxDiscount = when {
                        isFixedDiscount && discountPercentage.isNotEmpty() -> numFormat.parse(discountPercentage)?.toInt() ?: 0
                        !isFixedDiscount && discountFixed.isNotEmpty() -> numFormat.parse(discountFixed)?.toInt() ?: 0
                        else -> 0
                    }
                    if (maxDiscount > 0) {
                        descBuilder.append("最高折抵")
                        descBuilder.append(maxDiscount)

                        if (isFixedDiscount) {
                            descBuilder.append("%")
                        }
                    }
                }

                promotionDesc = descBuilder.toString()
            } catch (e: ParseException) {
                promotionDesc = ""
            }
        }

        return promotionDesc
    }

    // True if there are no coupons left.
    fun isOutOfStock(): Boolean {
        // perCampaign -1 means unlimited. Otherwise the coupon is out of stock once acquiredTotal
        // reaches the limit: limit 100 with 100 acquired gives true, and limit 0 is always out of
        // stock.
        val perCampaign = redeemLimits?.perCampaign ?: return false
        return perCampaign != -1 && acquiredTotal >= perCampaign
    }

    /**
     * 是否用過這張券, TOTALLY_REDEEMED 就是用掉了
     */
    fun isUsed(): Boolean {
        // Putting the constant first keeps a null status as false.
        return "TOTALLY_REDEEMED" == couponCodeStatus
    }

    /**
     * 開始領券了
     */
    fun isAcquireStart(curDate: Date): Boolean {

        // The comparison is strict, so a start time equal to curDate is not yet started. A null
        // time always gives false, as in the checks below.
        return (acquireStartTime != null) && (acquireStartTime.time < curDate.time)
    }

    /**
     * 領券結束時間已過
     */
    fun isAcquireEnd(curDate: Date): Boolean {

        return (acquireEndTime != null) && (acquireEndTime.time < curDate.time)
    }

    /**
     * 領券停止時間已過
     */
    fun isAcquireStop(curDate: Date): Boolean {

        return (acquireStopTime != null) && (acquireStopTime.time < curDate.time)
    }

    /**
     * 開始用券了
     */
    fun isRedeemStart(curDate: Date): Boolean {

        return (redeemStartTime != null) && (redeemStartTime.time < curDate.time)
    }

    /**
     * 是否為RESTRICTED類型(搶購券商品for優惠券)
     */
    fun isRestrictedType() = type == "RESTRICTED"

    /**
     * 這張券可以重搶
     */
    fun isReAcquirable() = acquireStatus == CouponAcquireStatus.OK
}
