/*
 * Binds one product's detail data onto the product-info block of an item page: name, price or
 * promotion price, buyers, delivery options, card promotion, prediction points, specs, rating,
 * voucher details and purchase limits. Everything starts from bindTo, which calls the private
 * show/set helpers in a fixed order. Later helpers read view visibilities that earlier helpers
 * set, so the order is part of the logic. Some state lives in the views themselves, such as the
 * spec container's child count and the promotion title's visibility. One boolean field makes the
 * rating display event log once per holder. Click handling is attached separately through
 * setOnProductInfoClickListener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getDiscountString
import com.yahoo.mobile.client.android.ecstore.util.getLocationString
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductInfoBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnProductInfoClickListener
import com.yahoo.mobile.client.android.ecstore.models.CoBrandedCardPromotionsData
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECPromotion
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ScoreBarChartView
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/**
 * Holds the inflated binding for the product-info item; every helper reads and writes views only
 * through this binding.
 */
class ProductInfoViewHolder(private val binding: StoItemProductInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Shipping IDs that showDeliverInfo matches against each shipping entry to reveal a store
     * icon; two pairs of IDs share one icon each.
     */
    companion object {
        private const val CONV_SEVEN = 80
        private const val CONV_FAMILY_B2C = 82
        private const val CONV_FAMILY_C2C = 83
        private const val CONV_HILIFE_SHIP = 86
        private const val CONV_HILIFE_PAYSHIP = 87
    }

    /**
     * Starts false and becomes true after showRatingStar logs its rating display event; it never
     * resets, so that event fires at most once for the lifetime of this holder, even across
     * rebinds.
     */
    private var shouldLogRatingLink = false

    /**
     * Inflates the layout against the parent without attaching it, so that RecyclerView can add
     * the root itself.
     */
    constructor(parent: ViewGroup) : this(StoItemProductInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Both prediction-point views get the item root as the parent for their tips, and only when
     * the root is a ViewGroup; otherwise no tip parent is set.
     */
    init {
        val tipParent = itemView
        if (tipParent is ViewGroup) {
            binding.priceContainer.productitemPredictionPoints.setTipParent(tipParent)
            binding.priceContainer.productitemPredictionPointsVoucher.setTipParent(tipParent)
        }
    }

    /**
     * Builds the promotion title from the promotion's HTML short string placed into a format
     * resource, and colours it in two parts.
     */
    private fun createPromotionTitleSpannable(promotion: ECPromotion): Spannable {
        val shortString = StringUtils.fromHtml(promotion.promotionShortString)
        val promotionTitle = string(R.string.sto_product_item_product_promotion_price, shortString)
        val lightColor = color(R.color.sto_third_title_color)
        val darkColor = color(R.color.sto_store_text)
        val boldPrefixSpannable = SpannableString(promotionTitle)
        // The first three characters get the lighter colour and the rest the darker one. The
        // formatted title must be at least three characters long, or these span ranges are out of
        // bounds and setSpan throws.
        boldPrefixSpannable.setSpan(ForegroundColorSpan(lightColor), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        boldPrefixSpannable.setSpan(ForegroundColorSpan(darkColor), 3, promotionTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return boldPrefixSpannable
    }

    /**
     * Hides the delivery row's bottom divider unless some visible sibling comes after the delivery
     * row among the root's direct children. It only ever hides the divider, so it must run after
     * every other view's visibility is final.
     */
    private fun hideDeliverBottomDividerIfRequired() {
        val viewGroup = itemView
        if (viewGroup !is ViewGroup) {
            return
        }

        val childCount = viewGroup.childCount
        var deliverContainerFound = false
        var hasOneViewAfterDeliverContainer = false


        // Children are scanned in layout order. For example, with children [name, deliverRow,
        // spec(GONE), rating(VISIBLE)], the scan passes the delivery row, skips spec, stops at
        // rating, and keeps the divider.
        for (i in 0 until childCount) {
            val childView = viewGroup.getChildAt(i)
            if (childView == binding.productitemDeliverRow.root) {
                deliverContainerFound = true
                continue
            }

            if (deliverContainerFound) {
                if (childView.visibility == View.VISIBLE) {
                    hasOneViewAfterDeliverContainer = true
                    break
                }
            }
        }

        // This is also true when the delivery row is not a direct child of the root, because then
        // the flag that marks "found" is never set, so the divider is hidden.
        if (!hasOneViewAfterDeliverContainer) {
            binding.productitemDeliverRow.productitemDeliverBottomDivider.visibility = View.GONE
        }
    }

    /**
     * Exact, case-sensitive comparison of the attribute name with a fixed literal; a null name
     * never reaches here because the caller passes "" instead.
     */
    private fun isVoucherAvailableMonth(attributeName: String): Boolean {
        return "\u7968\u5238\u6709\u6548\u6708\u6578" == attributeName
    }

    /**
     * True only when both the name matches its literal and the content equals "dynamic" in any
     * letter case; setUpVoucherInfo uses it to prefer the month-count text over a start/end range.
     */
    private fun isVoucherDurationType(attribute: ECProduct.Attribute): Boolean {
        return "\u7968\u5238\u671f\u9593\u7a2e\u985e" == attribute.name
                && "dynamic".equals(attribute.content, ignoreCase = true)
    }

    /**
     * Case-insensitive name match; setUpVoucherInfo formats the content of the matching attribute
     * as the range's end date.
     */
    private fun isVoucherEndDate(attributeName: String): Boolean {
        return "voucher_pd_edate".equals(attributeName, ignoreCase = true)
    }

    /**
     * Case-insensitive name match; setUpVoucherInfo formats the content of the matching attribute
     * as the range's start date.
     */
    private fun isVoucherStartDate(attributeName: String): Boolean {
        return "voucher_pd_sdate".equals(attributeName, ignoreCase = true)
    }

    /**
     * Only the two listed sale types change anything; for any other type the pre-order views keep
     * whatever visibility they had.
     */
    private fun setPreOrderInfo(productDetail: ECProductDetails) {
        when (productDetail.saleType) {
            "PreSaleByShipdays" -> {
                binding.productitemPreOrderDeliveryDateContainer.visibility = View.VISIBLE
                binding.productitemPreOrderDeliveryDate.let {
                    // Shipping-days pre-sale puts saleTypeInfo into a format string, using "" when
                    // it is null.
                    it.text = string(R.string.sto_product_item_delivery_after, productDetail.saleTypeInfo ?: "")
                    it.visibility = View.VISIBLE
                }
            }
            "PreSaleByShipDate" -> {
                binding.productitemPreOrderDeliveryDateContainer.visibility = View.VISIBLE
                binding.productitemPreOrderDeliveryDate.let {
                    // Ship-date pre-sale treats saleTypeInfo as a time value and shows it
                    // formatted as yyyy/MM/dd.
                    it.text = StringUtils.getTimeString(productDetail.saleTypeInfo, "yyyy/MM/dd")
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Adds one label/value row per spec dimension to the spec container and logs a display event
     * when it does so.
     */
    private fun setUpProductSpec(productDetail: ECProductDetails) {
        val specDimensions: List<ECProductDetails.SpecDimension>? = productDetail.specDimensions?.specDimension
        // The container must be empty, so a second bind of the same holder neither duplicates rows
        // nor logs the event again; the first product's specs stay in place.
        if (specDimensions != null && binding.productitemSpecRow.productitemProductSpec.childCount == 0) {
            // set analytics
            YI13NTracker.logEvent("display_link"
                    , ECEventParams("item_info"
                    , "item_attributes"
                    , null
                    , null
                    , null
                    , 0
                    , 0
                    , null))
            // The screen name depends on whether the product is a voucher; the link name is the
            // same either way.
            FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply {
                setScreenName(if (productDetail.productClassType == ECProduct.ProductClass.VOUCHER)
                    YI13NTracker.SCREENNAME_VOUCHER_ITEM
                else
                    YI13NTracker.SCREENNAME_ITEM_MAIN)
                linkName = "attributes"
            })
            binding.productitemSpecRow.root.visibility = View.VISIBLE
            val builder = StringBuilder()
            val separator = string(R.string.sto_spec_str_separator)
            val layoutInflater = LayoutInflater.from(itemView.context)
            // Dimensions whose description list is null are skipped entirely, so they add no empty
            // row.
            for (specDimension in specDimensions) {
                val desArray = specDimension.descriptions?.description
                if (desArray != null) {
                    val specView: View = layoutInflater.inflate(R.layout.sto_item_productitem_spec, binding.productitemSpecRow.productitemProductSpec, false)
                    val specLabel: TextView = specView.findViewById(R.id.spec_label)
                    val spec: TextView = specView.findViewById(R.id.spec)

                    specLabel.text = specDimension.specDimensionName
                    // The builder is reused across dimensions, so it is cleared first.
                    // Descriptions are joined with the separator resource; names A, B and C give
                    // "A<sep>B<sep>C".
                    builder.setLength(0)
                    for (i in desArray.indices) {
                        val item = desArray[i]
                        if (i > 0) {
                            builder.append(separator)
                        }
                        builder.append(item.name)
                    }
                    spec.text = builder.toString()

                    binding.productitemSpecRow.productitemProductSpec.addView(specView)
                }
            }
        }
    }

    /**
     * Fills the voucher-only extras: discount and market price, location, an instant-use badge,
     * and a validity period taken from the product attributes.
     */
    private fun setUpVoucherInfo(productDetail: ECProductDetails, cityDistrictCollection: ECCityDistrictCollection?) {
        // voucher price
        if (productDetail.marketPrice > 0) {
            // Runs only when marketPrice is positive. The discount and market price appear only
            // when getDiscountString returns non-empty text, so both either show together or not
            // at all.
            val discountText: CharSequence = getDiscountString(productDetail.price ?: "", productDetail.marketPrice.toString())
            if (discountText.isNotEmpty()) {
                binding.priceContainer.productitemDiscount.text = discountText
                binding.priceContainer.productitemDiscount.visibility = View.VISIBLE

                binding.priceContainer.productitemMarketPrice.text = StringUtils.getPrice(productDetail.marketPrice.toString())
                binding.priceContainer.productitemMarketPrice.visibility = View.VISIBLE
            }
        }

        // voucher location
        if (productDetail.zipCodes != null && cityDistrictCollection != null) {
            showVoucherLocation(productDetail, cityDistrictCollection)
        }

        // An instant-use voucher also makes showDeliverInfo hide the delivery row; here it only
        // reveals the type badge.
        if (productDetail.isVoucherInstantUse) {
            binding.priceContainer.productitemVoucherType.visibility = View.VISIBLE
        }

        // With null attributes no period is shown. In the loop, a later attribute with the same
        // name overwrites the text from an earlier one.
        productDetail.attributes?.let {
            var availableDateText = ""
            var promotionStartDateText: CharSequence = ""
            var promotionEndDateText: CharSequence = ""
            var promotionDateRangeText = ""
            var isFloatingDuration = false
            for (attribute in it) {
                val attributeName = attribute.name ?: ""
                when {
                    isVoucherStartDate(attributeName) -> {
                        promotionStartDateText = StringUtils.getTimeString(attribute.content, "yyyy/MM/dd")
                    }
                    isVoucherEndDate(attributeName) -> {
                        promotionEndDateText = StringUtils.getTimeString(attribute.content, "yyyy/MM/dd")
                    }
                }

                // Chained with else, so an attribute counts either as the duration-type flag or as
                // the month count, never both.
                if (isVoucherDurationType(attribute)) {
                    isFloatingDuration = true
                } else if (isVoucherAvailableMonth(attributeName)) {
                    availableDateText = string(R.string.sto_voucher_available_duration_month, attribute.content)
                }
            }

            // A floating duration with month text wins. Otherwise both dates must be present; with
            // only a start date, for example, nothing is shown.
            if (isFloatingDuration && !TextUtils.isEmpty(availableDateText)) {
                promotionDateRangeText = availableDateText
            } else if (promotionStartDateText.isNotEmpty() && promotionEndDateText.isNotEmpty()) {
                promotionDateRangeText = string(R.string.sto_product_item_voucher_promotion_period,
                        promotionStartDateText, promotionEndDateText)
            }

            if (promotionDateRangeText.isNotEmpty() && !TextUtils.isEmpty(promotionDateRangeText)) {
                binding.productitemPromotionPeriod.text = promotionDateRangeText
                binding.productitemPromotionPeriod.visibility = View.VISIBLE
                binding.productitemPromotionPeriodContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the sold count only when saleInfo exists and the count is above zero, then returns
     * early; every other case clears and hides both views.
     */
    private fun showBuyers(productDetails: ECProductDetails) {
        productDetails.saleInfo?.let {
            if (it.soldCount > 0) {
                binding.productitemNumBuyers.text = string(R.string.sto_product_item_piece_purchased, it.soldCount)
                binding.productitemNumBuyers.visibility = View.VISIBLE
                binding.productitemNumBuyersContainer.visibility = View.VISIBLE
                return
            }
        }

        binding.productitemNumBuyers.text = ""
        binding.productitemNumBuyers.visibility = View.GONE
        binding.productitemNumBuyersContainer.visibility = View.GONE
    }

    /**
     * A null anywhere in the chain, or blank content, hides the whole card-promotion row;
     * otherwise the row shows that text.
     */
    private fun showCardPromoIfRequired(cardPromoData: CoBrandedCardPromotionsData?) {
        val cardPromo: String? = cardPromoData?.coBrandedCardPromotions?.malItemYahooCardPromo?.promoContent
        if (cardPromo.isNullOrBlank()) {
            binding.productitemCardPromoRow.root.visibility = View.GONE
        } else {
            binding.productitemCardPromoRow.cardPromoContent.text = cardPromo
            binding.productitemCardPromoRow.root.visibility = View.VISIBLE
        }
    }

    /**
     * The delivery row appears only when shipping data exists and the product is not an
     * instant-use voucher; otherwise the whole row is hidden.
     */
    private fun showDeliverInfo(productDetails: ECProductDetails) {
        val shippings = productDetails.shippings
        if (shippings != null && !productDetails.isVoucherInstantUse) {
            binding.productitemDeliverRow.root.visibility = View.VISIBLE

            // Only the shipping option chosen by getLowestShippingByCondition drives the fee text.
            val lowestCondition = shippings.getLowestShippingByCondition()

            // A positive condition shows the condition text (for example 490). A zero condition
            // shows the fee when the amount is positive, or the free text when it is zero.
            // Negative values leave the text unchanged.
            lowestCondition?.fee?.let {
                if (it.condition > 0) {
                    binding.productitemDeliverRow.productitemFreeDeliverLimit.text = string(R.string.sto_product_item_delivery_condition, it.condition)
                } else if (it.condition == 0 && it.amount > 0) {
                    binding.productitemDeliverRow.productitemFreeDeliverLimit.text = string(R.string.sto_product_item_delivery_fee, it.amount)
                } else if (it.condition == 0 && it.amount == 0) {
                    binding.productitemDeliverRow.productitemFreeDeliverLimit.text = string(R.string.sto_product_item_delivery_free)
                }
            }

            // Each shipping entry whose ID matches one of the constants reveals the matching store
            // icon. The icons are reset to GONE earlier, in showInfoForProduct, so only icons for
            // this product end up visible.
            shippings.shipping?.let {
                for (shipping in it) {
                    when (shipping.shippingId) {
                        CONV_SEVEN -> binding.productitemDeliverRow.productitemSevenStore.visibility = View.VISIBLE
                        CONV_FAMILY_B2C, CONV_FAMILY_C2C -> binding.productitemDeliverRow.productitemFamilyMart.visibility = View.VISIBLE
                        CONV_HILIFE_SHIP, CONV_HILIFE_PAYSHIP -> binding.productitemDeliverRow.productitemHilifeStore.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            binding.productitemDeliverRow.root.visibility = View.GONE
        }
    }

    /**
     * Sets name and regular price when present, then resets the market price, promotion title and
     * store icons. Later helpers in bindTo rely on these resets.
     */
    private fun showInfoForProduct(productDetails: ECProductDetails) {
        val productName = productDetails.name
        val productPrice = productDetails.price
        productName?.let {
            binding.productitemProductName.text = productName
        }
        productPrice?.let {
            showOriginalPrice(StringUtils.getPrice(productPrice), false)
        }
        // The original-price label is shown for every class except vouchers; it is never hidden
        // here.
        if (productDetails.productClassType != ECProduct.ProductClass.VOUCHER) {
            binding.priceContainer.productitemOriginalPriceLabel.visibility = View.VISIBLE
        }
        // The promotion title goes back to GONE here, and showProductPromotionInfo later reads
        // that visibility to decide whether a voucher falls back to its market price.
        binding.priceContainer.productitemMarketPrice.text = ""
        binding.priceContainer.productitemMarketPrice.visibility = View.GONE
        binding.priceContainer.productitemPromotionTitle.visibility = View.GONE
        binding.priceContainer.productitemPromotionTitle.text = ""
        binding.productitemDeliverRow.productitemSevenStore.visibility = View.GONE
        binding.productitemDeliverRow.productitemFamilyMart.visibility = View.GONE
        binding.productitemDeliverRow.productitemHilifeStore.visibility = View.GONE
    }

    /**
     * Runs last in bindTo, so for a limited voucher its ribbon text replaces any discount text
     * that setUpVoucherInfo put in the same view.
     */
    private fun showIsLimit(productDetails: ECProductDetails) {
        if (productDetails.isLimit && productDetails.limitCount > 0) {
            binding.productitemIslimited.visibility = View.VISIBLE
            binding.productitemIslimited.text = string(R.string.sto_product_item_islimit, productDetails.limitCount)
            binding.productitemIsLimitedContainer.visibility = View.VISIBLE
            // For vouchers the discount view shows the app-only ribbon string and the separate
            // app-only view is hidden; for other products the reverse applies.
            if (productDetails.productClassType == ECProduct.ProductClass.VOUCHER) {
                binding.priceContainer.productitemDiscount.text = itemView.context.getString(R.string.sto_app_only_ribbon_text)
                binding.priceContainer.productitemDiscount.visibility = View.VISIBLE
                binding.appOnly.visibility = View.GONE
            } else {
                binding.priceContainer.productitemDiscount.visibility = View.GONE
                binding.appOnly.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Compares with true because the flag is nullable; null and false both leave the views
     * untouched.
     */
    private fun showNoInvoice(productDetails: ECProductDetails) {
        if (productDetails.isNoInvoice == true) {
            binding.productitemNoInvoice.visibility = View.VISIBLE
            binding.productitemNoInvoiceContainer.visibility = View.VISIBLE
        }
    }


    /**
     * Promotion mode shows the original price at 14sp in black. Normal mode uses the price
     * dimension in pixels and the red colour. The text is set in both cases, and null clears it.
     */
    private fun showOriginalPrice(formattedOriginalPrice: String?, isPromotion: Boolean) {
        if (isPromotion) {
            binding.priceContainer.productitemOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.priceContainer.productitemOriginalPrice.setTextColor(color(R.color.sto_text_black))
        } else {
            binding.priceContainer.productitemOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize(R.dimen.sto_product_price_text_size).toFloat())
            binding.priceContainer.productitemOriginalPrice.setTextColor(color(R.color.sto_price_red))
        }
        binding.priceContainer.productitemOriginalPrice.text = formattedOriginalPrice
    }

    /**
     * Does nothing when promotions is null. Otherwise a positive prediction point shows exactly
     * one of the two point views: the voucher variant for voucher products, the normal one for all
     * others.
     */
    private fun showProductPredictionPoints(itemPageProduct: ItemPageProduct) {
        itemPageProduct.promotions?.let {
            if (itemPageProduct.predictionPoint > 0) {
                // Is voucher
                if (itemPageProduct.product != null
                        && itemPageProduct.product!!.productClassType == ECProduct.ProductClass.VOUCHER) {
                    binding.priceContainer.productitemPredictionPointsVoucher.visibility = View.VISIBLE
                    binding.priceContainer.productitemPredictionPointsVoucher.setPoints(itemPageProduct)
                    binding.priceContainer.productitemPredictionPoints.visibility = View.GONE
                } else {
                    binding.priceContainer.productitemPredictionPoints.visibility = View.VISIBLE
                    binding.priceContainer.productitemPredictionPoints.setPoints(itemPageProduct)
                    binding.priceContainer.productitemPredictionPointsVoucher.visibility = View.GONE
                }
            } else {
                binding.priceContainer.productitemPredictionPointsVoucher.visibility = View.GONE
                binding.priceContainer.productitemPredictionPoints.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the lowest promotion price alongside the original price. When no promotion title ends
     * up visible, a voucher may show its market price instead.
     */
    private fun showProductPromotionInfo(itemPageProduct: ItemPageProduct) {
        val product = itemPageProduct.product

        product?.let {
            // Read promotion info
            val promotions = itemPageProduct.promotions
            val productLowestPromotionInfo = promotions?.lowestPriceInfo
            if (productLowestPromotionInfo != null) {
                var promotionPrice = 0f
                var originalPrice = 0f
                // Each price parse that fails is logged and left at 0. If the promotion price
                // fails, the check below rejects it; if only the original fails, a positive
                // promotion price exceeds 0 and is rejected too.
                try {
                    promotionPrice = productLowestPromotionInfo.promotionPrice.toFloat()
                    originalPrice = productLowestPromotionInfo.originalPrice.toFloat()
                } catch (e: NumberFormatException) {
                    YCrashManager.logHandledException(e)
                }

                // For example, promotion 799 with original 999 passes, while a promotion of 1200
                // against 999, or a promotion of 0, is skipped.
                if (promotionPrice > 0 && promotionPrice <= originalPrice) {
                    // When no promotion matches the ID nothing is shown, but the tracking below
                    // still fires because it sits inside the price check, not the lookup.
                    val promotion = promotions.getPromotionById(productLowestPromotionInfo.promotionId)
                    if (promotion != null) {
                        showOriginalPrice(StringUtils.getPrice(productLowestPromotionInfo.originalPrice), true)

                        binding.priceContainer.productitemPromotionTitle.text = createPromotionTitleSpannable(promotion)
                        binding.priceContainer.productitemPromotionTitle.visibility = View.VISIBLE
                        binding.priceContainer.productitemPromotionPrice.text = StringUtils.getPrice(productLowestPromotionInfo.promotionPrice)
                        binding.priceContainer.productitemPromotionPrice.visibility = View.VISIBLE
                        binding.priceContainer.productitemPromotionPriceLabel.visibility = View.VISIBLE
                        binding.priceContainer.productitemPromotionPriceRow.visibility = View.VISIBLE
                        binding.priceContainer.productitemMarketPrice.visibility = View.GONE
                    }

                    // Tracking
                    YI13NTracker.logEvent("display_link"
                            , ECEventParams("item_info"
                            , "promotion_price"
                            , null
                            , null
                            , null
                            , 0
                            , 0
                            , null))
                    // Logged on every bind that passes the price check; unlike the rating event,
                    // nothing limits it to once.
                    FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply {
                        linkName = "price"
                    })
                }
            }

            // Depends on showInfoForProduct having reset the title to GONE. For example, price
            // "500" with marketPrice 800 shows 800; a non-numeric price parses to null and shows
            // nothing.
            if (binding.priceContainer.productitemPromotionTitle.visibility == View.GONE && product.price != null && product.productClassType == ECProduct.ProductClass.VOUCHER) {
                val productPrice = product.price!!.toFloatOrNull()
                if (productPrice != null && product.marketPrice > productPrice) {
                    binding.priceContainer.productitemMarketPrice.text = StringUtils.getPrice(product.marketPrice.toString())
                    binding.priceContainer.productitemMarketPrice.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The star view is always shown. A rating of zero or less shows a count of "0" in the light
     * colour and makes the row not clickable. A positive rating sets the star points and a
     * formatted count in the darker colour.
     */
    private fun showRatingStar(productDetails: ECProductDetails) {
        binding.productitemRatingRow.productitemRatingStar.visibility = View.VISIBLE

        if (productDetails.rating <= 0) {
            binding.productitemRatingRow.productitemRatingsCount.setTextColor(color(R.color.sto_third_title_color))
            binding.productitemRatingRow.productitemRatingsCount.text = string(R.string.sto_product_item_review_count, "0")
            binding.productitemRatingRow.root.isClickable = false
        } else {
            binding.productitemRatingRow.productitemRatingStar.setReviewPoints(ScoreBarChartView.getFormattedPoints(productDetails.rating))
            binding.productitemRatingRow.productitemRatingsCount.setTextColor(color(R.color.sto_store_text))
            binding.productitemRatingRow.productitemRatingsCount.text = string(R.string.sto_product_item_review_count, StringUtils.getNumberStringWithComma(productDetails.ratingCount))
            binding.productitemRatingRow.root.isClickable = true

            // The guard makes this event fire only on the first bind with a positive rating.
            if (!shouldLogRatingLink) {
                FlurryTracker.logFlurryEvent("item_info_display", ECFlurryParams().apply {
                    setScreenName(YI13NTracker.SCREENNAME_ITEM_MAIN)
                    linkName = "rating"
                })
                shouldLogRatingLink = true
            }
        }
    }

    /**
     * Writes the text from getLocationString into the location view, and shows the location views
     * only when that text is non-empty.
     */
    private fun showVoucherLocation(productDetail: ECProductDetails, cityDistrictCollection: ECCityDistrictCollection?) {
        if (productDetail.zipCodes != null && cityDistrictCollection != null) {
            val locationText: CharSequence = productDetail.getLocationString(cityDistrictCollection)
            if (locationText.isNotEmpty()) {
                binding.listitemProductlistLocation.text = locationText
                binding.listitemProductlistLocation.visibility = View.VISIBLE
                binding.productitemLocationContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Entry point for binding. It returns without touching any view when the item or its product
     * is null, so a previous product's content stays visible.
     */
    fun bindTo(itemPageProduct: ItemPageProduct?, cityDistrictCollection: ECCityDistrictCollection?) {
        if (itemPageProduct == null || itemPageProduct.product == null) {
            return
        }

        // The order matters: resets in showInfoForProduct come before the helpers that reveal
        // icons and titles. Voucher steps follow the promotion step so they can see its result.
        // showIsLimit runs last so it decides the final discount-view text.
        itemPageProduct.product?.let {
            setPreOrderInfo(it)
            showInfoForProduct(it)
            showBuyers(it)
            showDeliverInfo(it)
            showCardPromoIfRequired(itemPageProduct.cardPromoData)
            showProductPredictionPoints(itemPageProduct)
            showNoInvoice(it)
            showProductPromotionInfo(itemPageProduct)
            setUpProductSpec(it)
            showRatingStar(it)
            if (it.productClassType == ECProduct.ProductClass.VOUCHER) {
                // The voucher divider appears exactly when showDeliverInfo has hidden the delivery
                // row, so this must come after that call.
                binding.voucherInfoDivider.visibility = if (binding.productitemDeliverRow.root.visibility == View.GONE) View.VISIBLE else View.GONE
                setUpVoucherInfo(it, cityDistrictCollection)
            }
            showIsLimit(it)
        }

        // Runs after all helpers because it inspects the final visibility of every sibling after
        // the delivery row.
        hideDeliverBottomDividerIfRequired()
    }

    /**
     * Wires five rows through click throttles; each click passes this holder to the listener,
     * which can read adapterPosition from it. It can be called independently of bindTo.
     */
    fun setOnProductInfoClickListener(listener: OnProductInfoClickListener) {
        binding.productitemDeliverRow.root.getThrottle().setOnClickListener {
            listener.onProductDeliverClicked(this)
        }

        binding.productitemRatingRow.root.getThrottle().setOnClickListener {
            listener.onProductRatingClicked(this);
        }

        binding.priceContainer.productitemPromotionTitle.getThrottle().setOnClickListener {
            listener.onProductPromotionTitleClicked(this);
        }

        binding.productitemSpecRow.root.getThrottle().setOnClickListener {
            listener.onProductSpecClicked(this);
        }

        binding.productitemCardPromoRow.root.getThrottle().setOnClickListener {
            listener.onCardPromotionClicked(this);
        }
    }
}
