/*
 * Turns shopping, coupon, store and campaign models into display entries for the item page's
 * special-offer section. The outer class groups entries into five category lists and also exposes
 * them as one list of lists in a fixed order. Each SpecialOffer subclass fills the same set of
 * display fields from one source model: type, id, title, deadline text, tag head and description,
 * and link. Callers build offers and add them to the matching category list. The aggregate view
 * sees them without copying because it holds those same list instances.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import android.content.Context
import android.net.Uri

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ComboPromotion
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCoupon
import com.yahoo.mobile.client.android.ecshopping.models.shopping.MarketingContentItem
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductPromotion
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRule
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPointActivity
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails
import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity
import com.yahoo.mobile.client.android.ecshopping.models.store.StorePromotionCodes
import com.yahoo.mobile.client.android.ecshopping.util.GiftWithPurchaseUtil
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils
import com.yahoo.mobile.client.android.ecshopping.util.PromotionUtils
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Holds the offers of one item page, split by category, plus an optional title and icon resource
 * for a sub-page.
 */
class ItemPageSpecialOffer {

    @JvmField
    var subPageTitle: CharSequence? = null

    @DrawableRes
    @JvmField
    var subPageTitleIcon = 0

    /**
     * Holds references to the five category lists below, not copies, so adding to a category list
     * shows up here at once. The order is marketing content, coupon, promotion, point, shipping
     * code.
     */
    @JvmField
    val specialOffers = ArrayList<List<SpecialOffer>>()

    @JvmField
    val marketingContentOffers = ArrayList<SpecialOffer>()
    @JvmField
    val couponOffers = ArrayList<SpecialOffer>()
    @JvmField
    val promotionOffers = ArrayList<SpecialOffer>()
    @JvmField
    val pointOffers = ArrayList<SpecialOffer>()
    @JvmField
    val shippingCodeOffers = ArrayList<SpecialOffer>()

    /**
     * Kotlin runs property initializers and init blocks in the order they appear. This block must
     * stay below the five list declarations, or it would add lists that are not yet initialized.
     */
    init {
        specialOffers.add(marketingContentOffers)
        specialOffers.add(couponOffers)
        specialOffers.add(promotionOffers)
        specialOffers.add(pointOffers)
        specialOffers.add(shippingCodeOffers)
    }

    fun hasCouponOffer() = couponOffers.isNotEmpty()

    fun hasPromotionOffer() = promotionOffers.isNotEmpty()

    /**
     * True as soon as any one of the five category lists has an entry, and false when all five are
     * empty.
     */
    fun hasSpecialOffer() = specialOffers.any { it.isNotEmpty() }

    /**
     * Common display fields shared by all offer kinds. The tag color defaults to the coupon color
     * and the head style to OUTLINE, and a subclass changes these only when it assigns them.
     */
    abstract class SpecialOffer {

        @JvmField
        var type: Type? = null
        @JvmField
        var id: String? = null
        @JvmField
        var title: String? = null
        @JvmField
        var subtitle: String? = null
        @JvmField
        var deliveryType: String? = null

        @ColorRes
        @JvmField
        var tagColorRes: Int = R.color.shp_special_offer_tag_coupon
        @JvmField
        var tagHeadStyle = TagHeadStyle.OUTLINE
        @JvmField
        var tagHead: String? = null
        @JvmField
        var tagDesc: String? = null
        @JvmField
        var tagType: String? = null

        @JvmField
        var url: String? = null
        @JvmField
        var deadline: String? = null

        /**
         * True only when url is neither null nor empty. A coupon offer never sets url itself, so
         * for coupons this stays false unless a caller assigns a link.
         */
        fun needCheckPromotionPage() = !url.isNullOrEmpty()

        enum class Type {
            OTHER, COUPON, BUY_FREE_ONE, MIP, STORE, SHIPPING_CODE, MARKETING_CONTENT, GWP
        }

        enum class TagHeadStyle {
            OUTLINE, FILL
        }
    }

    class CouponOffer : SpecialOffer {

        companion object {
            /**
             * Name of the query parameter that is read from a store coupon's link into
             * securityKey.
             */
            private const val QUERY_PARAMETER_SECURITY_KEY = "s"
        }

        @JvmField
        var isReceived = false
        @JvmField
        var shouldShowActionButton = true
        @JvmField
        var securityKey: String? = null

        /**
         * The title uses the promotion description with false and the tag description uses it with
         * true. The deadline is the redeem end date as yyyy/MM/dd followed by one of two suffix
         * strings, chosen by isPriceConstrain. Restricted coupons also get a tag type and override
         * the default tag color.
         */
        constructor(context: Context, coupon: ECCoupon) {
            type = Type.COUPON
            id = coupon.campaignId
            title = coupon.getPromotionDesc(false)
            deadline = StringUtils.getTimeString(coupon.redeemEndTime, "yyyy/MM/dd") + context.getString(
                if (coupon.isPriceConstrain) {
                    R.string.shp_coupon_redeem_receive_end
                } else {
                    R.string.shp_coupon_redeem_end
                }
            )
            tagHead = context.getString(R.string.shp_coupon)
            tagDesc = coupon.getPromotionDesc(true)
            if (coupon.isRestrictedType()) {
                tagType = context.getString(R.string.shp_product_item_special_offer_tag_restricted)
                tagColorRes = R.color.shp_special_offer_tag_restricted_coupon
            }
        }

        /**
         * Runs the ECCoupon constructor on the converted coupon first, then overwrites the title
         * with the activity's own title. It hides the action button for price-constrained coupons.
         * securityKey stays null when the link is empty or lacks the parameter.
         */
        constructor(context: Context, coupon: StoreECouponActivity) : this(context, ECCoupon.from(coupon)) {
            coupon.run {
                if (!link.isNullOrEmpty()) {
                    this@CouponOffer.securityKey = Uri.parse(link).getQueryParameter(QUERY_PARAMETER_SECURITY_KEY)
                }
                this@CouponOffer.title = this.title
                shouldShowActionButton = !isPriceConstrainType
            }
        }
    }

    class PointOffer : SpecialOffer {

        /**
         * Point activities share the STORE type with store promotions, and their link is built
         * from the store id and activity id. When subType is null, neither tag field is set.
         */
        constructor(context: Context, activity: ESPointActivity) {
            activity.run {
                type = Type.STORE
                id = activityId
                this@PointOffer.title = this.title
                deadline = StringUtils.getTimeString(activityEndTime, "yyyy/MM/dd") +
                        context.getString(R.string.shp_coupon_redeem_end)
                url = String.format(
                    WebConstants.URL_FORMAT_STORE_POINT_ACTIVITY,
                    storeId,
                    activityId
                )

                if (subType != null) {
                    tagHead = context.getString(R.string.shp_product_item_promotions_point_header)

                    // Each known subtype appends its own fixed suffix to the rule value. Any other
                    // subtype leaves tagDesc null while tagHead is still set.
                    tagDesc = when (subType) {
                        ESPointActivity.SubType.RAISE_MONEY -> {
                            "${rule}倍折"
                        }
                        ESPointActivity.SubType.RAISE_POINT -> {
                            "${rule}倍送"
                        }
                        else -> null
                    }
                }
            }
        }
    }

    class PromotionOffer : SpecialOffer {

        /**
         * The promotion's numeric type picks the kind: 2 is BUY_FREE_ONE, 3 is MIP, and anything
         * else is OTHER. For the first two, the promotion's own url wins when it is non-empty, and
         * a link is formatted from the id only when it is missing. OTHER copies the url as is,
         * null included.
         */
        constructor(context: Context, productPromotion: ProductPromotion, shippings: List<Shipping>?) {
            productPromotion.run {
                when (type) {
                    2 -> {
                        this@PromotionOffer.type = Type.BUY_FREE_ONE
                        this@PromotionOffer.url = if (productPromotion.url.isNullOrEmpty()) {
                            // The checks follow a fixed priority of FAST, then HOME, then STORE,
                            // whatever order the list has. For example, [STORE, HOME] yields HOME.
                            // A null or empty list yields null. deliveryType is set only on this
                            // path.
                            deliveryType = when {
                                shippings.isNullOrEmpty() -> {
                                    null
                                }
                                shippings.contains(Shipping.FAST) -> {
                                    DeliveryType.FAST_DELIVERY.name
                                }
                                shippings.contains(Shipping.HOME) -> {
                                    DeliveryType.HOME.name
                                }
                                shippings.contains(Shipping.STORE) -> {
                                    DeliveryType.STORE.name
                                }
                                else -> {
                                    null
                                }
                            }
                            val urlString = String.format(
                                WebConstants.URL_FORMAT_SHOPPING_BUY_FREE_ONE,
                                this.id
                            )
                            // The delivery type is joined with an ampersand as an extra query
                            // parameter. For example, HOME gives the formatted link followed by
                            // "&deliveryType=HOME". With no delivery type, the formatted link is
                            // used unchanged.
                            if (deliveryType != null) {
                                "$urlString&" + String.format("deliveryType=%s", deliveryType)
                            } else {
                                urlString
                            }
                        } else {
                            this.url
                        }
                    }
                    3 -> {
                        this@PromotionOffer.type = Type.MIP
                        this@PromotionOffer.url = if (productPromotion.url.isNullOrEmpty()) {
                            String.format(WebConstants.URL_FORMAT_SHOPPING_MIP, this.id)
                        } else {
                            this.url
                        }
                    }
                    else -> {
                        this@PromotionOffer.type = Type.OTHER
                        this@PromotionOffer.url = this.url
                    }
                }
                this@PromotionOffer.id = this.id
                this@PromotionOffer.title = this.title
                // A non-empty store tip is appended to the title inside full-width parentheses.
                if (this.storeTip.isNullOrEmpty().not()) {
                    this@PromotionOffer.title = "${this@PromotionOffer.title}（${this.storeTip}）"
                }
                deadline = StringUtils.getTimeString(endDate, "yyyy/MM/dd") +
                        context.getString(R.string.shp_coupon_redeem_end)
                this@PromotionOffer.tagHead = context.getString(R.string.shp_product_item_promotions_header_campaign)
                // The tip text comes from the promotion's rule. If it reads "$1,000", the stored
                // tag description is "1000". A null tip leaves tagDesc null.
                val rawRule = PromotionUtils.createTipText(rule)
                // Strip currency signs and thousands separators.
                this@PromotionOffer.tagDesc = rawRule?.replace("[$,]".toRegex(), "")
            }
        }

        /**
         * Store promotions choose a link in this order: a single-promotion page for amount or
         * price activities, then a cross-promotion page, then the raw link if it is non-empty. If
         * none applies, url stays null and needCheckPromotionPage returns false.
         */
        constructor(context: Context, storePromotion: ESPromotionDetails) {
            storePromotion.run {
                type = Type.STORE
                id = promotionId
                this@PromotionOffer.title = this.title
                deadline = StringUtils.getTimeString(endTime, "yyyy/MM/dd") +
                        context.getString(R.string.shp_coupon_redeem_end)

                if (isAmountActivity || isPriceActivity) {
                    url = String.format(WebConstants.URL_FORMAT_STORE_SINGLE_PROMOTION, storeId, promotionId)
                } else if (isCrossPromo) {
                    //"商店促銷，跳商店的促銷活動頁面，site、promo id使用rootPromotionId"
                    url = String.format(
                        WebConstants.URL_FORMAT_STORE_CROSS_PROMOTION,
                        rootPromotionId,
                        storeId
                    )
                } else if (!link.isNullOrEmpty()) {
                    url = storePromotion.link
                }

                this@PromotionOffer.tagHead = context.getString(R.string.shp_product_item_promotions_header_campaign)
                // Freebie promotions describe only the first discount entry. They use a count-gift
                // or price-gift string depending on the activity kind, and give null for any other
                // kind.
                val rawRule = if (isFreebie()) {
                    val rule = storePromotion.discountInfos.discountInfo[0]
                    when {
                        isAmountActivity -> context.getString(
                            R.string.shp_promotion_rule_count_gift,
                            rule.condition
                        )
                        isPriceActivity -> context.getString(
                            R.string.shp_promotion_rule_price_gift,
                            StringUtils.getNumberStringWithComma(rule.condition)
                        )
                        else -> null
                    }
                } else if (isLowestPercentage) {
                    // Lowest-percentage promotions also read only the first discount entry. They
                    // combine its condition with the percentage parsed from its discount value.
                    val rule = storePromotion.discountInfos.discountInfo[0]
                    context.getString(
                        R.string.shp_promotion_rule_lowest_percentage,
                        rule.condition,
                        NumberUtils.parsePercentageDiscount(rule.discount)
                    )
                } else {
                    // Other promotions go through a PromotionRule built from this promotion. If no
                    // rule can be built, the tag description ends up null.
                    PromotionRule.from(storePromotion)?.run { PromotionUtils.createTipText(this) }
                }
                // Strip currency signs and thousands separators.
                this@PromotionOffer.tagDesc = rawRule?.replace("[$,]".toRegex(), "")
            }
        }
    }

    class ShippingCodeOffer : SpecialOffer {

        /**
         * The subtitle puts the campaign's code into a formatted string. The link is the
         * campaign's activity link, and the tag shows the delivery-cost label with the campaign's
         * discount description.
         */
        constructor(context: Context, campaign: StorePromotionCodes.Campaign) {
            campaign.run {
                type = Type.SHIPPING_CODE
                id = campaignId
                this@ShippingCodeOffer.title = this.title
                subtitle = context.getString(R.string.shp_product_item_special_offer_price_shipping_code, this.code)
                deadline = StringUtils.getTimeString(endTime, "yyyy/MM/dd") +
                        context.getString(R.string.shp_coupon_redeem_end)
                url = activityLink
                tagHead = context.getString(R.string.shp_delivery_cost)
                tagDesc = this.discountDescription
            }
        }
    }

    class MarketingContentOffer : SpecialOffer {

        /**
         * The item description fills both the title and the tag description. The tag head is the
         * item's own tag in the FILL style, and no id is assigned.
         */
        constructor(context: Context, marketingContentItem: MarketingContentItem) {
            type = Type.MARKETING_CONTENT
            title = marketingContentItem.description
            deadline = StringUtils.getTimeString(marketingContentItem.endTs, "yyyy/MM/dd") +
                    context.getString(R.string.shp_coupon_redeem_end)
            tagHead = marketingContentItem.tag
            tagDesc = marketingContentItem.description
            tagHeadStyle = TagHeadStyle.FILL
            url = marketingContentItem.url
        }
    }

    /**
     * Gift-with-purchase entries resolve strings through the string() resolver instead of a
     * Context. Their deadline includes hours and minutes, and they carry gift images for display.
     */
    class GiftWithPurchaseSpecialOffer : SpecialOffer {

        companion object {
            private const val TIME_FORMAT = "yyyy/MM/dd HH:mm"
        }

        @JvmField
        val giftImages = mutableListOf<ImageDimens>()

        constructor(productPromotion: ProductPromotion) : super() {
            type = Type.GWP

            id = productPromotion.id
            title = productPromotion.title
            url = String.format(WebConstants.URL_FORMAT_GWP_ACTIVITY, id)
            deadline = StringUtils.getTimeString(productPromotion.endDate, TIME_FORMAT) +
                    string(R.string.shp_coupon_redeem_end)
            tagHead = string(R.string.shp_product_item_promotions_header_gift_with_purchase)

            // With more than one rule the tag description is left null. With zero or one rule, it
            // is the tip text of productPromotion.rule.
            val rules = productPromotion.rules
            // For a single rule, show its tip text; otherwise leave this field blank
            tagDesc = if (rules.size > 1) {
                null
            } else {
                PromotionUtils.createTipText(productPromotion.rule)
            }

            // Gift images are collected across all rules, in view order, whatever the rule count.
            giftImages.addAll(GiftWithPurchaseUtil.getGiftImagesByViewOrder(rules))
        }

        constructor(promotion: ComboPromotion) : super() {
            // A null rule list is treated as empty. In that case firstOrNull gives null, and null
            // is what gets passed to createTipText.
            val rules = promotion.rules ?: emptyList()
            type = Type.GWP

            id = promotion.id
            title = promotion.title
            url = String.format(WebConstants.URL_FORMAT_GWP_ACTIVITY, id)
            deadline = StringUtils.getTimeString(promotion.endTs, TIME_FORMAT) +
                    string(R.string.shp_coupon_redeem_end)
            tagHead = string(R.string.shp_product_item_promotions_header_gift_with_purchase)

            tagDesc = if (rules.size > 1) {
                null
            } else {
                PromotionUtils.createTipText(rules.firstOrNull())
            }
            giftImages.addAll(GiftWithPurchaseUtil.getGiftImagesByViewOrder(rules))
        }
    }
}
