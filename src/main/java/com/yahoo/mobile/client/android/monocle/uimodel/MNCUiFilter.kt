package com.yahoo.mobile.client.android.monocle.uimodel

import com.yahoo.mobile.client.android.monocle.R

/**
 * Maps a filter view id to its filter group. Any id not listed here, including a newly added one,
 * yields Type.None instead of failing, so each new filter id needs an entry.
 */
fun Int.getFilterTypeById(): MNCUiFilter.Type {
    return when (this) {
        R.id.ymnc_filter_sort_relevant,
        R.id.ymnc_filter_sort_composite,
        R.id.ymnc_filter_sort_price_asc,
        R.id.ymnc_filter_sort_price_desc,
        R.id.ymnc_filter_sort_current_price_asc,
        R.id.ymnc_filter_sort_current_price_desc,
        R.id.ymnc_filter_sort_publish_desc,
        R.id.ymnc_filter_sort_publish_asc,
        R.id.ymnc_filter_sort_popularity,
        R.id.ymnc_filter_sort_popularity_sc,
        R.id.ymnc_filter_sort_end_time,
        R.id.ymnc_filter_sort_sales,
        R.id.ymnc_filter_sort_total_sales,
        R.id.ymnc_filter_sort_product_rating,
        R.id.ymnc_filter_sort_product_rating_count,
        R.id.ymnc_filter_sort_product_ranking,
        R.id.ymnc_filter_sort_bid_count_desc,
        R.id.ymnc_filter_sort_distance_asc,
        R.id.ymnc_filter_sort_merchant_product_count_desc,
        R.id.ymnc_filter_sort_merchant_rating_desc,
        R.id.ymnc_filter_sort_merchant_rating_count_desc,
        R.id.ymnc_filter_sort_merchant_like_count_desc,
        R.id.ymnc_filter_sort_merchant_item_count_desc,
        R.id.ymnc_filter_sort_merchant_rating_average_desc -> MNCUiFilter.Type.Sort

        R.id.ymnc_filter_payment_card,
        R.id.ymnc_filter_payment_zero_interest,
        R.id.ymnc_filter_payment_installment,
        R.id.ymnc_filter_payment_store,
        R.id.ymnc_filter_payment_family_mart,
        R.id.ymnc_filter_payment_711_mart,
        R.id.ymnc_filter_payment_post_office,
        R.id.ymnc_filter_payment_cash,
        R.id.ymnc_filter_payment_pockii_711,
        R.id.ymnc_filter_payment_account,
        R.id.ymnc_filter_payment_hilife -> MNCUiFilter.Type.Payment

        R.id.ymnc_filter_shipment_cvs,
        R.id.ymnc_filter_shipment_711,
        R.id.ymnc_filter_shipment_family,
        R.id.ymnc_filter_shipment_hilife,
        R.id.ymnc_filter_shipment_hilife_cash_on_delivery,
        R.id.ymnc_filter_shipment_in_stock,
        R.id.ymnc_filter_shipment_fast,
        R.id.ymnc_filter_shipment_face,
        R.id.ymnc_filter_shipment_intl,
        R.id.ymnc_filter_shipment_post_office,
        R.id.ymnc_filter_shipment_home,
        R.id.ymnc_filter_shipment_metro -> MNCUiFilter.Type.Shipment

        R.id.ymnc_filter_source_auction,
        R.id.ymnc_filter_source_shopping,
        R.id.ymnc_filter_source_store -> MNCUiFilter.Type.Source

        R.id.ymnc_filter_type_bargainable,
        R.id.ymnc_filter_type_biddable,
        R.id.ymnc_filter_type_non_bidding,
        R.id.ymnc_filter_type_cond_new,
        R.id.ymnc_filter_type_cond_used,
        R.id.ymnc_filter_type_ext_image,
        R.id.ymnc_filter_type_ext_video,
        R.id.ymnc_filter_type_has_gift,
        R.id.ymnc_filter_type_has_image,
        R.id.ymnc_filter_type_in_stock,
        R.id.ymnc_filter_type_superior,
        R.id.ymnc_filter_type_ease,
        R.id.ymnc_filter_type_store,
        R.id.ymnc_filter_type_promo_group,
        R.id.ymnc_filter_type_promo_bid,
        R.id.ymnc_filter_type_promo_new,
        R.id.ymnc_filter_type_promo_cls,
        R.id.ymnc_filter_type_has_campaign,
        R.id.ymnc_filter_type_auction_has_stock,
        R.id.ymnc_filter_type_auction_has_coupon,
        R.id.ymnc_filter_type_ship_preorder,
        R.id.ymnc_filter_type_ship_free -> MNCUiFilter.Type.Type

        R.id.ymnc_filter_price_range -> MNCUiFilter.Type.PriceRange

        R.id.ymnc_filter_biding_buy_now,
        R.id.ymnc_filter_biding_bid_one,
        R.id.ymnc_filter_biding_bid_rsrv -> MNCUiFilter.Type.Biding

        R.id.ymnc_filter_seller_rating_1_to_100,
        R.id.ymnc_filter_seller_rating_100_to_1000,
        R.id.ymnc_filter_seller_rating_1000_to_10000,
        R.id.ymnc_filter_seller_rating_above_100,
        R.id.ymnc_filter_seller_rating_above_1000,
        R.id.ymnc_filter_seller_rating_above_10000,
        R.id.ymnc_filter_seller_rating_all -> MNCUiFilter.Type.SellerRating

        R.id.ymnc_filter_location -> MNCUiFilter.Type.Location

        R.id.ymnc_filter_attribute -> MNCUiFilter.Type.Attribute

        R.id.ymnc_filter_cluster -> MNCUiFilter.Type.Cluster

        R.id.ymnc_filter_custom -> MNCUiFilter.Type.Custom

        R.id.ymnc_filter_excluded_keyword -> MNCUiFilter.Type.ExcludedKeyword

        else -> MNCUiFilter.Type.None
    }
}

/**
 * Presence is decided by uniqueKey alone. A filter with the same key but different other fields
 * still counts as present.
 */
fun List<MNCUiFilter>.hasFilter(filter: MNCUiFilter): Boolean {
    return any { it.uniqueKey == filter.uniqueKey }
}

/**
 * Drops only the first filter with a matching uniqueKey, and any further duplicates stay. When
 * nothing matches, indexOfFirst gives -1 and the list is left as is.
 */
fun MutableList<MNCUiFilter>.removeFilter(filter: MNCUiFilter) {
    val index = indexOfFirst { it.uniqueKey == filter.uniqueKey }
    if (index >= 0) {
        removeAt(index)
    }
}

/**
 * Compares keys in order and by count. [a, b] vs [b, a] is false, [a] vs [a, a] is false, and two
 * empty lists are true. Fields other than uniqueKey are ignored.
 */
fun List<MNCUiFilter>.isSameAs(others: List<MNCUiFilter>): Boolean {
    return map { it.uniqueKey } == others.map { it.uniqueKey }
}

/**
 * True whenever isSameAs is false, including when the same filters are only reordered.
 */
fun List<MNCUiFilter>.isNotSameAs(others: List<MNCUiFilter>): Boolean {
    return !this.isSameAs(others)
}
