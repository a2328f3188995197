/*
 * Turns store promotion models (coupons, point events, code and ship-code campaigns, promotions)
 * into PromotionCardView.Data specs for display. Each public create overload picks a title, a list
 * of TagStyle objects, content and duration strings, and a card style resource. The private
 * create*TagStyle helpers build each tag by reading styled attributes through the held context.
 * Coupons take an extra branch: create routes them by kind, and single-receive coupons are split
 * further by issue state, by the received set in UserCouponManager, and by the current time
 * against the validity start. Only the coupon path can yield null; every other overload always
 * returns a card.
 */
package com.yahoo.mobile.client.android.ecstore.ui.coupon

import android.content.Context
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.StoStoreSellerPage
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperDateFormatPattern
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.PromotionCardView
import com.yahoo.mobile.client.android.libs.ecmix.ui.tag.TagStyle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * Holds the context only to resolve tag styles. Each tag helper builds a fresh TagStyle on every
 * call, so no two cards share a tag instance.
 */
class StoCouponSpecFactory(private val context: Context) {

    private fun createCodeTagStyle(): TagStyle {
        return TagStyle().apply {
            readStyledAttributes(context, R.style.Tag_ECStore_Code)
        }
    }

    /**
     * isEmpty selects the _Empty variant of the coupon tag style. True is passed only for the
     * all-issued single-receive card and false everywhere else.
     */
    private fun createCouponTagStyle(isEmpty: Boolean): TagStyle {
        val resId = if (isEmpty) {
            R.style.Tag_ECStore_Coupon_Empty
        } else {
            R.style.Tag_ECStore_Coupon
        }
        return TagStyle().apply {
            readStyledAttributes(context, resId)
        }
    }

    private fun createPointTagStyle(): TagStyle {
        return TagStyle().apply {
            readStyledAttributes(context, R.style.Tag_ECStore_Point)
        }
    }

    /**
     * Builds the card for a coupon with a spending threshold. Content fills the string resource
     * with shopping price, money and the validity start in the MD pattern, and each falls back to
     * an empty string when missing. Duration shows the validity end in the YMD_HM pattern.
     */
    private fun createPriceConstraintCoupon(coupon: Coupon): PromotionCardView.Data {
        return PromotionCardView.Data(
                title = coupon.formatMoney(),
                tags = listOf(
                        createCouponTagStyle(false),
                        createShopNotLimitTagStyle(false)
                ),
                content = string(R.string.sto_price_constraint_coupon_content,
                        coupon.shoppingPrice ?: "",
                        coupon.money ?: "",
                        coupon.parseValidityStartTime()?.format(ECSuperDateFormatPattern.MD) ?: ""
                ),
                duration = string(R.string.sto_activated_until,
                        coupon.parseValidityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                ),
                style = R.style.Widget_ECStoreStyle_PromotionCard_PriceConstraint
        )
    }

    private fun createPromoTagStyle(): TagStyle {
        return TagStyle().apply {
            readStyledAttributes(context, R.style.Tag_ECStore_Promo)
        }
    }

    /**
     * Uses the same base style as the code tag. Text is assigned after readStyledAttributes, so
     * the caller's tag string is the final text.
     */
    private fun createShipCodeTagStyle(tag: String): TagStyle {
        return TagStyle().apply {
            readStyledAttributes(context, R.style.Tag_ECStore_Code)
            text = tag
        }
    }

    /**
     * isEmpty picks the _Empty variant. Every caller passes the same flag here as to
     * createCouponTagStyle, so a card's two tags always match.
     */
    private fun createShopNotLimitTagStyle(isEmpty: Boolean): TagStyle {
        val resId = if (isEmpty) {
            R.style.Tag_ECStore_ShopNoLimit_Empty
        } else {
            R.style.Tag_ECStore_ShopNoLimit
        }
        return TagStyle().apply {
            readStyledAttributes(context, resId)
        }
    }

    /**
     * Returns null when the coupon has no activityId, because the received check below is keyed by
     * it.
     */
    private fun createSingleReceiveCoupon(coupon: Coupon): PromotionCardView.Data? {
        val activityId = coupon.activityId ?: return null
        // Branch order matters. An all-issued coupon shows the empty card even if this user
        // already received it, and only after that is the received set checked.
        return when {
            coupon.isAllIssued() -> {
                PromotionCardView.Data(
                        title = coupon.formatMoney(),
                        tags = listOf(
                                createCouponTagStyle(true),
                                createShopNotLimitTagStyle(true)
                        ),
                        content = string(R.string.sto_all_issued),
                        duration = string(R.string.sto_receivable_until,
                                coupon.parseActivityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                        ),
                        style = R.style.Widget_ECStoreStyle_PromotionCard_SingleReceive_Empty
                )
            }
            // A received coupon needs a validity start to choose between the pending and active
            // cards. If the start cannot be parsed, this returns null.
            UserCouponManager.isReceived(activityId) -> {
                val validityStartTime = coupon.parseValidityStartTime() ?: return null
                // Example: if the validity start is tomorrow 10:00 and now is today, now is before
                // the start, so the pending card shows that start time. From 10:00 onward the
                // received card shows the validity end instead.
                if (ECSuperInstant.now().isBefore(validityStartTime)) {
                    // 尚未啟用
                    PromotionCardView.Data(
                            title = coupon.formatMoney(),
                            tags = listOf(
                                    createCouponTagStyle(false),
                                    createShopNotLimitTagStyle(false)
                            ),
                            content = string(R.string.sto_discount_right_now),
                            duration = string(R.string.sto_pending_activated_until,
                                    validityStartTime.format(ECSuperDateFormatPattern.YMD_HM)
                            ),
                            style = R.style.Widget_ECStoreStyle_PromotionCard_SingleReceive_PendingActivated
                    )
                } else {
                    PromotionCardView.Data(
                            title = coupon.formatMoney(),
                            tags = listOf(
                                    createCouponTagStyle(false),
                                    createShopNotLimitTagStyle(false)
                            ),
                            content = string(R.string.sto_discount_right_now),
                            duration = string(R.string.sto_activated_until,
                                    coupon.parseValidityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                            ),
                            style = R.style.Widget_ECStoreStyle_PromotionCard_SingleReceive_Received
                    )
                }
            }
            else -> {
                // This card is for a coupon not yet received. It has the same tags and text as the
                // active received card and differs only in style.
                PromotionCardView.Data(
                        title = coupon.formatMoney(),
                        tags = listOf(
                                createCouponTagStyle(false),
                                createShopNotLimitTagStyle(false)
                        ),
                        content = string(R.string.sto_discount_right_now),
                        duration = string(R.string.sto_activated_until,
                                coupon.parseValidityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                        ),
                        style = R.style.Widget_ECStoreStyle_PromotionCard_SingleReceive
                )
            }
        }

    }

    /**
     * isSingleReceive is tested first, so a coupon matching both kinds gets the single-receive
     * card. A coupon of neither kind yields null.
     */
    fun create(coupon: Coupon): PromotionCardView.Data? {
        return when {
            coupon.isSingleReceive() -> createSingleReceiveCoupon(coupon)
            coupon.isPriceConstrain() -> createPriceConstraintCoupon(coupon)
            else -> null
        }
    }

    /**
     * A missing discountDescription becomes an empty title. rule is passed to the content string
     * unchanged.
     */
    fun create(point: StoStoreSellerPage.PointEvent): PromotionCardView.Data {
        return PromotionCardView.Data(
                title = point.discountDescription ?: "",
                tags = listOf(
                        createPointTagStyle(),
                        createShopNotLimitTagStyle(false)
                ),
                content = string(R.string.sto_point_event_content, point.rule),
                duration = string(R.string.sto_event_until,
                        point.parseActivityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                ),
                style = R.style.Widget_ECStoreStyle_PromotionCard_PointEvent
        )
    }

    /**
     * Code campaigns carry a single tag with the plain code style and no shop tag.
     */
    fun create(campaign: StoStoreSellerPage.Codes.Campaign): PromotionCardView.Data {
        return PromotionCardView.Data(
                title = campaign.discountDescription ?: "",
                tags = listOf(createCodeTagStyle()),
                content = string(R.string.sto_code_campaign_content, campaign.code),
                duration = string(R.string.sto_event_until,
                        campaign.parseActivityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                ),
                style = R.style.Widget_ECStoreStyle_PromotionCard_Code
        )
    }

    /**
     * The tag text is the campaign's first tag, or an empty string when tags is null or empty.
     */
    fun create(campaign: StoStoreSellerPage.ShipCodes.Campaign): PromotionCardView.Data {
        return PromotionCardView.Data(
                title = campaign.discountDescription ?: "",
                tags = listOf(createShipCodeTagStyle(campaign.tags?.firstOrNull() ?: "")),
                content = string(R.string.sto_ship_code_campaign_content, campaign.code),
                duration = string(R.string.sto_event_until,
                        campaign.parseActivityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                ),
                style = R.style.Widget_ECStoreStyle_PromotionCard_ShipCode
        )
    }

    /**
     * Promotions use their description directly as content instead of a string resource, and it is
     * empty when missing.
     */
    fun create(promotion: StoStoreSellerPage.Promos.Promotion): PromotionCardView.Data {
        return PromotionCardView.Data(
                title = promotion.promotionShortString ?: "",
                tags = listOf(createPromoTagStyle()),
                content = promotion.description ?: "",
                duration = string(R.string.sto_event_until,
                        promotion.parseActivityEndTime()?.format(ECSuperDateFormatPattern.YMD_HM)
                ),
                style = R.style.Widget_ECStoreStyle_PromotionCard_Promo
        )
    }
}
