/*
 * Translates filter-dialog choices into search criteria and display values. Each filter type maps
 * to a localized title and an "activated" view id. Each option view id maps to a sort map or to a
 * Payment, ExtraFilter, Biding or Shipment value. processFilterVisibility hands visibility
 * decisions to the dialog presenter held by MonocleEnvironment. The object keeps no state of its
 * own, but getTitle needs ContextRegistry to already hold the application context, and
 * processFilterVisibility needs MonocleEnvironment.appProperty to be set up.
 */
package com.yahoo.mobile.client.android.monocle.filters

import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.Biding
import com.yahoo.mobile.client.android.monocle.criteria.ExtraFilter
import com.yahoo.mobile.client.android.monocle.criteria.Order
import com.yahoo.mobile.client.android.monocle.criteria.Payment
import com.yahoo.mobile.client.android.monocle.criteria.Shipment
import com.yahoo.mobile.client.android.monocle.criteria.Sort
import com.yahoo.mobile.client.android.monocle.criteria.StringValue
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

object FilterConfigUtils {

    /**
     * These are the keys of the map that getSort returns. Most options fill SORT_BY and ORDER_BY,
     * while the popularity option fills only RANK_BY.
     */
    const val RANK_BY = "rank"
    const val SORT_BY = "sort"
    const val ORDER_BY = "order"

    const val POSITION_CUSTOM_FILTER = 2

    /**
     * Looks up the application context on every call and resolves the string from its resources.
     * Any type not listed falls to the else branch and yields an empty string rather than
     * throwing.
     */
    @JvmStatic
    fun getTitle(type: MNCUiFilter.Type): String {
        val context = ContextRegistry.getApplicationContext()
        val resources = context.resources
        return when (type) {
            MNCUiFilter.Type.Sort -> resources.getString(R.string.ymnc_filter_sort)
            MNCUiFilter.Type.Source -> resources.getString(R.string.ymnc_filter_source)
            MNCUiFilter.Type.Type -> resources.getString(R.string.ymnc_filter_type)
            MNCUiFilter.Type.Payment -> resources.getString(R.string.ymnc_filter_payment)
            MNCUiFilter.Type.Shipment -> resources.getString(R.string.ymnc_filter_shipment)
            MNCUiFilter.Type.PriceRange -> resources.getString(R.string.ymnc_filter_price_range)
            MNCUiFilter.Type.Biding -> resources.getString(R.string.ymnc_filter_biding)
            MNCUiFilter.Type.SellerRating -> resources.getString(R.string.ymnc_filter_rating)
            MNCUiFilter.Type.Location -> resources.getString(R.string.ymnc_filter_location)
            MNCUiFilter.Type.Custom -> resources.getString(R.string.ymnc_custom_filter_title)
            MNCUiFilter.Type.ExcludedKeyword -> resources.getString(R.string.ymnc_filter_excluded_keyword)
            MNCUiFilter.Type.Provider -> resources.getString(R.string.ymnc_filter_provider)
            else -> ""
        }
    }

    /**
     * Returns -1 for any type without a mapping, so a caller should check for -1 before using the
     * result as a view id.
     */
    @JvmStatic
    @IdRes
    fun getActivatedIdByType(type: MNCUiFilter.Type): Int {
        return when (type) {
            MNCUiFilter.Type.Sort -> R.id.ymnc_filter_activated_sort
            MNCUiFilter.Type.Source -> R.id.ymnc_filter_activated_source
            MNCUiFilter.Type.Type -> R.id.ymnc_filter_activated_type
            MNCUiFilter.Type.Payment -> R.id.ymnc_filter_activated_payment
            MNCUiFilter.Type.Shipment -> R.id.ymnc_filter_activated_shipment
            MNCUiFilter.Type.PriceRange -> R.id.ymnc_filter_activated_price_range
            MNCUiFilter.Type.Biding -> R.id.ymnc_filter_activated_biding
            MNCUiFilter.Type.SellerRating -> R.id.ymnc_filter_activated_seller_rating
            MNCUiFilter.Type.Location -> R.id.ymnc_filter_activated_location
            MNCUiFilter.Type.Custom -> R.id.ymnc_filter_activated_custom
            MNCUiFilter.Type.ExcludedKeyword -> R.id.ymnc_filter_activated_excluded_keyword
            MNCUiFilter.Type.Provider -> R.id.ymnc_filter_activated_provider
            else -> -1
        }
    }

    /**
     * Builds a new map on each call, holding one or two entries. For example,
     * R.id.ymnc_filter_sort_price_desc gives {SORT_BY=Sort.Price, ORDER_BY=Order.Desc}. An id that
     * matches no branch returns an empty map, not null.
     */
    @JvmStatic
    fun getSort(@IdRes id: Int): HashMap<String, StringValue> {
        val map = hashMapOf<String, StringValue>()
        when (id) {
            R.id.ymnc_filter_sort_relevant -> map[SORT_BY] = Sort.Relevant
            R.id.ymnc_filter_sort_composite -> map[SORT_BY] = Sort.Composite
            // Popularity is keyed under RANK_BY, not SORT_BY, and adds no ORDER_BY entry, so the
            // map holds just {RANK_BY=Sort.Popular}.
            R.id.ymnc_filter_sort_popularity -> map[RANK_BY] = Sort.Popular
            R.id.ymnc_filter_sort_popularity_sc -> {
                map[SORT_BY] = Sort.PopularSc
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_end_time -> {
                map[SORT_BY] = Sort.Etime
                map[ORDER_BY] = Order.Asc
            }
            R.id.ymnc_filter_sort_price_asc -> {
                map[SORT_BY] = Sort.Price
                map[ORDER_BY] = Order.Asc
            }
            R.id.ymnc_filter_sort_price_desc -> {
                map[SORT_BY] = Sort.Price
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_current_price_desc -> {
                map[SORT_BY] = Sort.CurrentPrice
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_current_price_asc -> {
                map[SORT_BY] = Sort.CurrentPrice
                map[ORDER_BY] = Order.Asc
            }
            R.id.ymnc_filter_sort_publish_desc -> {
                map[SORT_BY] = Sort.Ptime
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_publish_asc -> {
                map[SORT_BY] = Sort.Ptime
                map[ORDER_BY] = Order.Asc
            }
            R.id.ymnc_filter_sort_sales -> {
                map[SORT_BY] = Sort.Sales
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_total_sales -> {
                map[SORT_BY] = Sort.TotalSales
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_product_rating -> {
                map[SORT_BY] = Sort.ProductRating
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_product_rating_count -> {
                map[SORT_BY] = Sort.ProductRatingCount
                map[ORDER_BY] = Order.Desc
            }
            // Only SORT_BY is set here, so the map holds a single entry with no ORDER_BY.
            R.id.ymnc_filter_sort_product_ranking -> {
                map[SORT_BY] = Sort.ProductRanking
            }
            R.id.ymnc_filter_sort_bid_count_desc -> {
                map[SORT_BY] = Sort.BidCount
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_distance_asc -> {
                map[SORT_BY] = Sort.Distance
                map[ORDER_BY] = Order.Asc
            }
            R.id.ymnc_filter_sort_merchant_product_count_desc -> {
                map[SORT_BY] = Sort.NewProductCount
                map[ORDER_BY] = Order.Desc
            }
            // Both ids produce the same pair, Sort.NewRatingCount with Order.Desc.
            R.id.ymnc_filter_sort_merchant_rating_desc,
            R.id.ymnc_filter_sort_merchant_rating_count_desc -> {
                map[SORT_BY] = Sort.NewRatingCount
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_merchant_like_count_desc -> {
                map[SORT_BY] = Sort.LikeCount
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_merchant_item_count_desc -> {
                map[SORT_BY] = Sort.ProductCount
                map[ORDER_BY] = Order.Desc
            }
            R.id.ymnc_filter_sort_merchant_rating_average_desc -> {
                map[SORT_BY] = Sort.ProductSatisfaction
                map[ORDER_BY] = Order.Desc
            }
        }
        return map
    }

    /**
     * Returns null for any id not listed, so callers must handle the null case, for example by
     * treating the view as a non-payment option.
     */
    @JvmStatic
    fun getPayment(@IdRes id: Int): Payment? = when (id) {
        R.id.ymnc_filter_payment_card -> Payment.Card
        R.id.ymnc_filter_payment_installment -> Payment.Installment
        R.id.ymnc_filter_payment_store -> Payment.Store
        R.id.ymnc_filter_payment_zero_interest -> Payment.ZeroInterest
        R.id.ymnc_filter_payment_family_mart -> Payment.FamilyMart
        R.id.ymnc_filter_payment_711_mart -> Payment.SevenEleven
        R.id.ymnc_filter_payment_post_office -> Payment.PostOffice
        R.id.ymnc_filter_payment_cash -> Payment.Cash
        R.id.ymnc_filter_payment_pockii_711 -> Payment.Pockii711
        R.id.ymnc_filter_payment_account -> Payment.Account
        R.id.ymnc_filter_payment_hilife -> Payment.HiLife
        else -> null
    }

    /**
     * Same lookup pattern as getPayment: each known checkbox id gives one ExtraFilter, and an
     * unknown id gives null.
     */
    @JvmStatic
    fun getExtraFilter(@IdRes id: Int): ExtraFilter? = when (id) {
        R.id.ymnc_filter_type_bargainable -> ExtraFilter.HasBargain
        R.id.ymnc_filter_type_biddable -> ExtraFilter.Biddable
        R.id.ymnc_filter_type_non_bidding -> ExtraFilter.NonBidding
        R.id.ymnc_filter_type_cond_new -> ExtraFilter.CondNew
        R.id.ymnc_filter_type_cond_used -> ExtraFilter.CondUsed
        R.id.ymnc_filter_type_ext_image -> ExtraFilter.ExtImage
        R.id.ymnc_filter_type_has_image -> ExtraFilter.HasImage
        R.id.ymnc_filter_type_ext_video -> ExtraFilter.ExtVideo
        R.id.ymnc_filter_type_in_stock -> ExtraFilter.InStock
        R.id.ymnc_filter_type_auction_has_stock -> ExtraFilter.AuctionHasStock
        R.id.ymnc_filter_type_auction_has_coupon -> ExtraFilter.AuctionHasCoupon
        R.id.ymnc_filter_type_superior -> ExtraFilter.ExtSuperior
        R.id.ymnc_filter_type_ease -> ExtraFilter.ExtEaseSeller
        R.id.ymnc_filter_type_store -> ExtraFilter.ExtStore
        R.id.ymnc_filter_type_promo_group -> ExtraFilter.PromoGroup
        R.id.ymnc_filter_type_promo_bid -> ExtraFilter.PromoBid
        R.id.ymnc_filter_type_promo_new -> ExtraFilter.PromoNew
        R.id.ymnc_filter_type_promo_cls -> ExtraFilter.PromoCloseSoon
        R.id.ymnc_filter_type_has_campaign -> ExtraFilter.CampaignRedeemable
        R.id.ymnc_filter_type_has_gift -> ExtraFilter.HasGift
        R.id.ymnc_filter_type_ship_preorder -> ExtraFilter.ShipPreOrder
        R.id.ymnc_filter_type_ship_free -> ExtraFilter.ShipFree
        else -> null
    }

    /**
     * Only three ids are recognized; any other id returns null.
     */
    @JvmStatic
    fun getBidingFilter(@IdRes id: Int): Biding? = when (id) {
        R.id.ymnc_filter_biding_buy_now -> Biding.BuyNow
        R.id.ymnc_filter_biding_bid_one -> Biding.BidOne
        R.id.ymnc_filter_biding_bid_rsrv -> Biding.BidRsrv
        else -> null
    }

    /**
     * Returns null for unrecognized ids, like the other lookups in this object.
     */
    @JvmStatic
    fun getShipment(@IdRes id: Int): Shipment? = when (id) {
        R.id.ymnc_filter_shipment_cvs -> Shipment.Cvs
        R.id.ymnc_filter_shipment_711 -> Shipment.SevenEleven
        R.id.ymnc_filter_shipment_family -> Shipment.Family
        R.id.ymnc_filter_shipment_hilife -> Shipment.HiLife
        R.id.ymnc_filter_shipment_hilife_cash_on_delivery -> Shipment.HiLifeCashOnDelivery
        R.id.ymnc_filter_shipment_face -> Shipment.Face
        R.id.ymnc_filter_shipment_intl -> Shipment.International
        R.id.ymnc_filter_shipment_fast -> Shipment.Fast
        R.id.ymnc_filter_shipment_home -> Shipment.Home
        R.id.ymnc_filter_shipment_metro -> Shipment.Metro
        else -> null
    }

    /**
     * Overwrites isVisible on each filter in place; nothing is returned. If the list is empty, it
     * returns before touching MonocleEnvironment at all.
     */
    @JvmStatic
    fun processFilterVisibility(
        conditionData: MNCSearchConditionData,
        uiFilters: List<MNCUiFilter>
    ) {
        if (uiFilters.isEmpty()) {
            return
        }
        // The presenter is looked up once per call and reused for every filter in the loop.
        val dialogPresenter = MonocleEnvironment.appProperty.filterManager.dialogPresenter
        for (uiFilter in uiFilters) {
            uiFilter.isVisible = dialogPresenter.shouldShowOption(conditionData, uiFilter)
        }
    }

}
