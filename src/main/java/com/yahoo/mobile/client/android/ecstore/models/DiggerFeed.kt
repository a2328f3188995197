/*
 * DiggerFeed is a feed entry built by gson, and its contentType string picks which of five card
 * kinds it is. Each is*Feed property pairs one type constant with the content parts that card
 * needs, and isSupported ORs them together. Each as*Feed method wraps this object in an anonymous
 * interface adapter that reads content, store and time on every call, so changes to store after
 * wrapping still show up. Callers should check the matching is*Feed first, because the adapters
 * return null, 0 or false for missing parts.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.listener.ICouponFeed
import com.yahoo.mobile.client.android.ecstore.listener.ICrossPromotionFeed
import com.yahoo.mobile.client.android.ecstore.listener.INewProductsFeed
import com.yahoo.mobile.client.android.ecstore.listener.IPointEventFeed
import com.yahoo.mobile.client.android.ecstore.listener.IPromotionFeed
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant

/**
 * For gson deserialization.
 */
data class DiggerFeed(
        @JvmField
        val storeId: String? = null,
        @JvmField
        val time: String? = null,
        @JvmField
        val contentType: String? = null,
        @JvmField
        val content: Content? = null
) {
    /**
     *  For gson deserialization.
     */
    data class Content(
            @JvmField
            val products: List<ECProduct>? = null,
            @JvmField
            val promotion: ECPromotion? = null,
            @JvmField
            val crossPromotion: CrossPromotion? = null,
            /**
             * Read from the "ecouponActivity" key.
             */
            @SerializedName("ecouponActivity")
            @JvmField
            val coupon: Coupon? = null,
            @JvmField
            val pointActivity: ECPointActivityV2? = null
    )

    /**
     * Declared in the class body, not in the primary constructor, so the data class's equals,
     * hashCode, copy and toString ignore it.
     */
    @JvmField
    var store: ECStore? = null

    /**
     * The image URLs of the store's top products (empty without a store or products); the feed cards
     * show them, and their count picks the card's layout.
     */
    val storeTopProductUrls: List<String>
        /**
         * The JVM name is changed because the default getter name would clash with the
         * getStoreTopProductUrls() function, which has the same JVM signature.
         */
        @JvmName("storeTopProductUrlsProperty") get() = store?.topProductUrls ?: emptyList()

    /**
     * Counts the property's list, so it is 0 when there is no store, and the JVM name is renamed
     * for the same reason.
     */
    val storeTopProductCount: Int
        @JvmName("storeTopProductCountProperty") get() = storeTopProductUrls.size

    // if fields empty, treat as unsupported feed types
    val isSupported: Boolean
        get() = isNewProductsFeed || isPromotionFeed || isCouponFeed || isPointEventFeed || isCrossPromotion

    /**
     * Unlike isNewProductsFeed, this needs both a promotion and a products list. A "PROMOTION"
     * feed with a promotion but null products is false, so the whole feed is unsupported. The type
     * constants differ, so at most one is*Feed check holds for any feed.
     */
    val isPromotionFeed: Boolean
        get() = CONTENT_TYPE_PROMOTION == contentType && content != null
                && content.promotion != null && content.products != null

    val isCrossPromotion: Boolean
        get() = CONTENT_TYPE_CROSS_PROMOTION == contentType && content != null &&
                content.crossPromotion != null

    val isPointEventFeed: Boolean
        get() = CONTENT_TYPE_POINTS_EVENT == contentType && content != null &&
                content.pointActivity != null

    val isCouponFeed: Boolean
        get() = CONTENT_TYPE_COUPON == contentType && content != null && content.coupon != null

    val isNewProductsFeed: Boolean
        get() = CONTENT_TYPE_NEW_PRODUCTS == contentType && content != null && content.products != null

    /**
     * The adapter holds no copies and reads this feed's properties on every call.
     */
    fun asPromotionFeed(): IPromotionFeed {
        return object : IPromotionFeed {

            override fun getPromotionDuration(): String? {
                // Both ends are passed on even when null, and StringUtils decides the resulting
                // text.
                return StringUtils.getDurationFromISO(startTime = content?.promotion?.startTime,
                        endTime = content?.promotion?.endTime)
            }

            override fun getProducts(): List<ECProduct>? {
                return content?.products
            }

            override fun getRelativeUpdateTime(nowInMillis: Long): String? {
                // A null time gives null without calling StringUtils, and the returned
                // CharSequence is turned into a String.
                return time?.let { StringUtils.getRelativeTimeFromISO(it, nowInMillis)?.toString() }
            }

            override fun getStoreAvgRating(): String? {
                return store?.ratingAvg
            }

            override fun getTotalProductCount(): Int {
                return 0
            }

            override fun getStoreIconUrl(): String? {
                return store?.iconUrl
            }

            override fun getStoreName(): String? {
                return store?.storeName
            }

            override fun getPromotionTitle(): String? {
                return content?.promotion?.title
            }

            override fun isAmountActivity(): Boolean {
                // A missing content or promotion counts as not an amount activity.
                return content?.promotion?.isAmountActivity ?: false
            }

            override fun isPriceActivity(): Boolean {
                return content?.promotion?.isPriceActivity ?: false
            }
        }
    }

    fun asPointEventFeed(): IPointEventFeed {
        return object : IPointEventFeed {
            override fun isRaiseMoneyEvent(): Boolean {
                // Compares exactly and with case, so a missing pointActivity or subType gives
                // false.
                return "RaiseMoney" == content?.pointActivity?.subType
            }

            override fun getEventDuration(): String? {
                return StringUtils.getDurationFromISO(startTime = content?.pointActivity?.activityStartTime,
                        endTime = content?.pointActivity?.activityEndTime)

            }

            override fun getEventTitle(): String? {
                return content?.pointActivity?.title
            }

            override fun getEventRule(): Int {
                // Falls back to rule 0 when there is no point activity.
                return content?.pointActivity?.getRule() ?: 0
            }

            override fun getRelativeUpdateTime(nowInMillis: Long): String? {
                return time?.let { StringUtils.getRelativeTimeFromISO(it, nowInMillis)?.toString() }
            }

            override fun getStoreAvgRating(): String? = store?.ratingAvg

            override fun getStoreIconUrl(): String? = store?.iconUrl

            override fun getStoreName(): String? = store?.storeName

        }
    }

    fun asCouponFeed(): ICouponFeed {
        return object : ICouponFeed {

            override fun getCouponDuration(): String? {
                return StringUtils.getDurationFromISO(startTime = content?.coupon?.activityStartTime,
                        endTime = content?.coupon?.activityEndTime)
            }

            override fun getRelativeUpdateTime(nowInMillis: Long): String? {
                return time?.let { StringUtils.getRelativeTimeFromISO(it, nowInMillis)?.toString() }
            }

            override fun getStoreAvgRating(): String? = store?.ratingAvg

            override fun getStoreIconUrl(): String? = store?.iconUrl

            override fun getStoreName(): String? = store?.storeName

            override fun getCouponTitle(): String? = content?.coupon?.title

            override fun getCouponId(): String? = content?.coupon?.activityId

            override fun getCouponMoney(): String? = content?.coupon?.money

            /**
             * Because content is a val, the null check lets the next line use content.coupon
             * directly through a smart cast.
             */
            override fun isAllIssued(): Boolean = if (content?.coupon != null) {
                content.coupon.isAllIssued()
            } else false

            override fun isPriceConstrainType(): Boolean {
                // A missing coupon counts as not price-constrained.
                return content?.coupon?.isPriceConstrain() ?: false
            }
        }
    }

    fun asCrossPromotionFeed(): ICrossPromotionFeed {
        return object : ICrossPromotionFeed {
            override fun getParticipatedCount(): Int {
                // Reports 0 participants when there is no cross promotion.
                return content?.crossPromotion?.participatedCount ?: 0
            }

            override fun getPromotionActPic(): String? {
                return content?.crossPromotion?.promotionActPic
            }

            override fun getPromotionDuration(): String? {
                return StringUtils.getDurationFromISO(startTime = content?.crossPromotion?.startTime,
                        endTime = content?.crossPromotion?.endTime)
            }

            override fun getPromotionTitle(): String? {
                return content?.crossPromotion?.title
            }

            override fun getSampleStoresIconUrl(): List<String>? {
                // Returns null, not an empty list, when there is no cross promotion.
                return content?.crossPromotion?.sampleStoreIconUrls
            }

        }
    }

    fun asNewProductsFeed(): INewProductsFeed {
        return object : INewProductsFeed {
            override fun getStoreAvgRating(): String? {
                return store?.ratingAvg
            }

            override fun getStoreIconUrl(): String? {
                return store?.iconUrl
            }

            override fun getStoreName(): String? {
                return store?.storeName
            }

            override fun getRelativeUpdateTime(nowInMillis: Long): String? {
                return time?.let { StringUtils.getRelativeTimeFromISO(it, nowInMillis)?.toString() }
            }

            override fun getProducts(): List<ECProduct>? {
                return content?.products
            }

            override fun getTotalProductCount(): Int {
                return 0
            }

        }
    }

    /**
     * Unlike the storeTopProductUrls property, this returns null without a store and hands back
     * the store's list as is.
     */
    fun getStoreTopProductUrls(): MutableList<String>? = store?.topProductUrls

    /**
     * 0 when there is no store or no list.
     */
    fun getStoreTopProductCount(): Int = getStoreTopProductUrls()?.size ?: 0

    /**
     * 0 when content or products is missing, so an empty and an absent list look the same.
     */
    val productCount: Int
        get() = content?.products?.size ?: 0

    val couponUrl: String?
        get() = content?.coupon?.link

    val couponTitle: String?
        get() = content?.coupon?.title

    val couponSecret: String?
        get() {
            // Parses the coupon link and reads its "s" query parameter. A link whose query is
            // s=abc gives "abc". No link or no such parameter gives null.
            return couponUrl?.let { Uri.parse(it)?.getQueryParameter("s") }
        }

    /**
     * Builds "<storeId>_<start millis>" from the string template, so storeId "s1" and a start of
     * 1000 ms give "s1_1000". A null storeId shows up as "null". This value differs from the
     * adapter's getCouponId, which returns coupon.activityId.
     */
    val couponId: String?
        get() = activityStartTime?.let { "${storeId}_$it" }

    // Coupon start time as epoch milliseconds
    val activityStartTime: String?
        get() {
            // Turns the ISO start time into epoch milliseconds written as a decimal string, and
            // gives null when there is no coupon or start time.
            return content?.coupon?.activityStartTime?.let {
                ECSuperInstant.parseDateTimeString(it)
                        .toEpochMilli()
                        .toString()
            }
        }

    /**
     * The type values are compared exactly, with case, against contentType by the is*Feed checks.
     */
    companion object {
        const val CONTENT_TYPE_COUPON = "ECOUPON"
        const val CONTENT_TYPE_PROMOTION = "PROMOTION"
        /**
         * No is*Feed check and none of the joined lists below use this type, so such feeds count
         * as unsupported.
         */
        const val CONTENT_TYPE_TRENDING_PRODUCTS = "TRENDING_PRODUCTS"
        const val CONTENT_TYPE_NEW_PRODUCTS = "NEW_PRODUCTS"
        const val CONTENT_TYPE_POINTS_EVENT = "POINTS_EVENT"
        const val CONTENT_TYPE_CROSS_PROMOTION = "CROSS_PROMOTION"

        /**
         * Every read builds a fresh comma-separated string of all five supported types.
         */
        val CONTENT_TYPE_STORE_FEEDS_ALL: String
            get()
            = listOf(
                CONTENT_TYPE_CROSS_PROMOTION, CONTENT_TYPE_PROMOTION,
                CONTENT_TYPE_COUPON, CONTENT_TYPE_POINTS_EVENT,
                CONTENT_TYPE_NEW_PRODUCTS).joinToString(",")

        /**
         * Same as the store list but without NEW_PRODUCTS.
         */
        val CONTENT_TYPE_APP_FEEDS_ALL: String
            get() = listOf (CONTENT_TYPE_CROSS_PROMOTION, CONTENT_TYPE_PROMOTION,
                    CONTENT_TYPE_COUPON, CONTENT_TYPE_POINTS_EVENT).joinToString(",")

        /**
         * Only the two promotion kinds, cross promotion first, comma-joined.
         */
        val CONTENT_TYPE_PROMOTIONS: String
            get() = listOf(CONTENT_TYPE_CROSS_PROMOTION, CONTENT_TYPE_PROMOTION).joinToString(",")
    }
}
