/*
 * Renders the matched-promotions section of a product item page as one RecyclerView row. bindTo
 * asks hasMatchedPromotions whether anything qualifies, then either hides the title and container
 * or clears the container and refills it with one inflated row per coupon, shipping campaign,
 * promotion code, point activity and promotion, in that order. Each inflate helper builds its row
 * from a fresh binding and sends clicks to onMatchedPromotionClickListener. Coupon eligibility and
 * received state come from UserCouponManager, and most rows also log an item_promotion_display
 * event through FlurryTracker.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemMatchedPromotionsCouponBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemMatchedPromotionsPointsBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemMatchedPromotionsPromotionBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductMatchedPromotionsBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.OnMatchedPromotionClickListener
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivity
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ProductMatchedPromotionsViewHolder : RecyclerView.ViewHolder {

    /**
     * Root binding whose title and container views bindTo shows, hides and fills; every inflated
     * row is added to its container.
     */
    private val binding: StoItemProductMatchedPromotionsBinding

    /**
     * Read only when a row is clicked, not when it is bound, so it can be set after bindTo; while
     * it is null, clicks do nothing.
     */
    var onMatchedPromotionClickListener: OnMatchedPromotionClickListener? = null

    /**
     * Assigned by bindTo only after the visibility check passes, so it keeps the previous
     * product's value when a bind returns early.
     */
    private var matchedPromotions: ECPromotion.ECPromotions? = null

    private var matchedCoupons: StoreCoupons? = null

    private var matchedPointEvents: ECPointActivities? = null

    /**
     * Primary constructor: the ViewHolder's itemView is the binding's root.
     */
    constructor(binding: StoItemProductMatchedPromotionsBinding) : super(binding.root) {
        this.binding = binding
    }

    /**
     * Inflates against parent so the root gets the parent's layout params, with attachToRoot false
     * because the RecyclerView attaches the view itself.
     */
    constructor(parent: ViewGroup) : this(
        StoItemProductMatchedPromotionsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Applies the same coupon and ship-code filters that bindTo uses when it adds rows, so the
     * section is never shown with an empty container. Missing lists count as empty.
     */
    private fun hasMatchedPromotions(product: ItemPageProduct): Boolean {
        val promotions = product.promotions?.promotion ?: listOf()
        val pointEvents = product.pointActivities?.pointActivity ?: listOf()
        val coupons = product.activities?.coupons ?: listOf()
        val shipCodes = product.shipCodes?.campaigns ?: listOf()
        val promotionCodes = product.product?.ongoingPromotionCodes ?: listOf()

        // Promotions, point events and promotion codes count as soon as any list is non-empty.
        // Coupons count only if single-receive, not all issued and not redeemed, and ship codes
        // only if their title is not blank.
        if (promotions.isNotEmpty() || pointEvents.isNotEmpty() || promotionCodes.isNotEmpty()) {
            return true
        }

        // Same coupon eligibility filter as in bindTo; UserCouponManager is queried once per
        // coupon.
        val validCoupons = coupons.filter { it.isSingleReceive() && !it.isAllIssued() && !UserCouponManager.isRedeemed(it.activityId) }
        val validShipCodes = shipCodes.filter { !it.title.isNullOrBlank() }

        return validCoupons.isNotEmpty() || validShipCodes.isNotEmpty()
    }

    private fun inflateCouponLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        coupon: Coupon,
        isReceived: Boolean
    ): View = StoItemMatchedPromotionsCouponBinding.inflate(inflater, container, false).apply {
        // Formats the coupon amount with the dollar price string resource.
        couponValue.text = string(R.string.sto_price_with_dollar, coupon.money)
        // Each row is freshly inflated, so the unreceived look is just the layout's defaults and
        // nothing needs resetting here.
        if (isReceived) {
            couponValue.setBackgroundResource(R.drawable.sto_tag_coupon_value_received)
            couponGet.setBackgroundResource(R.drawable.sto_tag_coupon_get_received)
            couponGet.setText(R.string.sto_received)
            couponState.setText(R.string.sto_using_in_checkout)
        }
        // The click passes both the coupon and its received state as they were at bind time.
        root.getThrottle().setOnClickListener {
            onMatchedPromotionClickListener?.onClickMatchedCoupon(coupon, isReceived)
        }
    }.root

    private fun inflatePointsLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        pointActivity: ECPointActivity
    ): View = StoItemMatchedPromotionsPointsBinding.inflate(inflater, container, false).apply {
        // Point rows show only the title, with no type label.
        promotionTitle.text = pointActivity.title
        root.getThrottle().setOnClickListener {
            onMatchedPromotionClickListener?.onClickMatchedPointActivity(pointActivity)
        }
    }.root

    private fun inflatePromotionCodeLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        promotionCode: ECProductDetails.OngoingPromotionCode
    ): View = StoItemMatchedPromotionsPromotionBinding.inflate(inflater, container, false).apply {
        // Promotion codes reuse the promotion row layout with a fixed type label.
        promotionType.setText(R.string.sto_product_item_promotion_code)
        promotionTitle.text = promotionCode.title
        root.getThrottle().setOnClickListener {
            onMatchedPromotionClickListener?.onClickMatchedPromotionCode(promotionCode)
        }
    }.root

    private fun inflatePromotionLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        promotion: ECPromotion
    ): View = StoItemMatchedPromotionsPromotionBinding.inflate(inflater, container, false).apply {
        // Checks are taken in order, so a cross promotion that is also an amount or price activity
        // gets the cross-promotion label; if no flag is set, the layout's default label stays.
        when {
            promotion.isCrossPromo ->
                promotionType.setText(R.string.sto_product_item_cross_promotions_tag)
            promotion.isAmountActivity ->
                promotionType.setText(R.string.sto_amount_unit_constrain)
            promotion.isPriceActivity ->
                promotionType.setText(R.string.sto_price_constrain)
        }
        promotionTitle.text = promotion.title
        root.getThrottle().setOnClickListener {
            onMatchedPromotionClickListener?.onClickMatchedPromotion(promotion)
        }
    }.root

    private fun inflateShipCodeLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        campaign: StorePromotionCodes.Campaign
    ): View = StoItemMatchedPromotionsPromotionBinding.inflate(inflater, container, false).apply {
        promotionType.setText(R.string.sto_product_item_delivery_fee_tag)
        promotionTitle.text = campaign.title
        root.getThrottle().setOnClickListener {
            onMatchedPromotionClickListener?.onClickMatchedShipCode(campaign)
        }
    }.root

    fun bindTo(product: ItemPageProduct?) {
        // A null product returns before any view changes, so the row keeps whatever it last
        // showed.
        if (product == null) {
            return
        }

        // Hides the section without clearing the container; the next successful bind clears it.
        if (!hasMatchedPromotions(product)) {
            binding.matchedPromotionsTitle.visibility = View.GONE
            binding.matchedPromotionsContainer.visibility = View.GONE
            return
        }
        binding.matchedPromotionsTitle.visibility = View.VISIBLE
        binding.matchedPromotionsContainer.visibility = View.VISIBLE

        matchedPromotions = product.promotions
        matchedCoupons = product.activities
        matchedPointEvents = product.pointActivities

        // Clearing before adding is what stops a recycled holder from stacking rows from a
        // previously bound product.
        binding.matchedPromotionsContainer.removeAllViews()

        // One inflater taken from the item view's context is shared by every row helper below.
        val inflater = LayoutInflater.from(itemView.context)

        // Coupons

        val coupons = product.activities?.coupons ?: listOf()
        // This local sequence shadows the matchedCoupons field inside bindTo.
        val matchedCoupons = coupons.asSequence()
            .filter {
                it.isSingleReceive() &&
                        !it.isAllIssued() &&
                        !UserCouponManager.isRedeemed(it.activityId)
            }
            .sortedWith(compareByDescending<Coupon> {
                UserCouponManager.isReceived(it.activityId)
            }.thenByDescending {
                it.getMoneyValue()
            })
        for (coupon in matchedCoupons) {
            // Asked again per coupon so the row's look and the logged target name use the same
            // value.
            val isReceived = UserCouponManager.isReceived(coupon.activityId)
            binding.matchedPromotionsContainer.addView(
                inflateCouponLayout(
                    inflater = inflater,
                    container = binding.matchedPromotionsContainer,
                    coupon = coupon,
                    isReceived = isReceived
                )
            )
            // One display event per coupon row, with the target name telling received from
            // unreceived.
            ECFlurryParams().apply {
                linkName = "領取型折價券"
                targetName = if (isReceived) "已領取" else "未領取"
            }.let {
                FlurryTracker.logFlurryEvent("item_promotion_display", it)
            }
        }

        // Ship Codes

        val shipCodes = product.shipCodes
        // Ship codes with a null or blank title get no row and no event.
        shipCodes?.campaigns?.filter { !it.title.isNullOrBlank() }?.forEach {
            binding.matchedPromotionsContainer.addView(
                inflateShipCodeLayout(
                    inflater = inflater,
                    container = binding.matchedPromotionsContainer,
                    campaign = it
                )
            )
            ECFlurryParams().apply {
                linkName = "運費折扣碼"
                targetType = "na"
            }.let { ECFlurryParams ->
                FlurryTracker.logFlurryEvent("item_promotion_display", ECFlurryParams)
            }
        }

        // Promotion codes

        product.product?.ongoingPromotionCodes?.forEach {
            // Unlike the other sections, promotion code rows log no display event.
            binding.matchedPromotionsContainer.addView(
                inflatePromotionCodeLayout(
                    inflater = inflater,
                    container = binding.matchedPromotionsContainer,
                    promotionCode = it
                )
            )
        }

        // Point activities are added unfiltered, each with its own display event.
        product.pointActivities?.pointActivity?.forEach {
            binding.matchedPromotionsContainer.addView(
                inflatePointsLayout(
                    inflater = inflater,
                    container = binding.matchedPromotionsContainer,
                    pointActivity = it
                )
            )
            ECFlurryParams().apply {
                linkName = "超贈點活動"
                targetType = "na"
            }.let { ECFlurryParams ->
                FlurryTracker.logFlurryEvent("item_promotion_display", ECFlurryParams)
            }
        }

        // Promotions are added last, in list order, each logging a display event with a shared
        // link name.
        product.promotions?.promotion?.forEach {
            binding.matchedPromotionsContainer.addView(
                inflatePromotionLayout(
                    inflater = inflater,
                    container = binding.matchedPromotionsContainer,
                    promotion = it
                )
            )
            ECFlurryParams().apply {
                linkName = "滿額/滿件活動"
                targetType = "na"
            }.let { ECFlurryParams ->
                FlurryTracker.logFlurryEvent("item_promotion_display", ECFlurryParams)
            }
        }
    }
}
