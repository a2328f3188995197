/*
 * Describes the auction search filter panel as data: invoke calls section on a
 * FilterSectionsBuilder eight times. Each call pairs an MNCUiFilter.Type with a FilterFormType and
 * lists options inside the block. Each option gives a label string resource and a view id
 * resource. Like the location config, the object holds no state and is itself a function from
 * builder to Unit.
 */
package com.yahoo.mobile.client.android.monocle.filters.config

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType.Location
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType.MultipleChoice
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType.PriceRange
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType.SingleChoice
import com.yahoo.mobile.client.android.monocle.filters.FilterSectionsBuilder
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type

/**
 * Being a stateless object, it can be reused for any number of builders with identical results.
 */
internal object AuctionFilterSectionConfigs: (FilterSectionsBuilder) -> Unit {

    override fun invoke(builder: FilterSectionsBuilder) {
        // Label and id are paired by their position in each option call, not by name. For example,
        // ymnc_sort_price_desc goes with ymnc_filter_sort_current_price_desc, so renaming or
        // reordering one argument without the other breaks the pairing.
        builder.section(Type.Sort, SingleChoice) {
            option(R.string.ymnc_sort_relevant, R.id.ymnc_filter_sort_relevant)
            option(R.string.ymnc_sort_popularity, R.id.ymnc_filter_sort_popularity)
            option(R.string.ymnc_sort_publish_desc, R.id.ymnc_filter_sort_publish_desc)
            option(R.string.ymnc_sort_end_time, R.id.ymnc_filter_sort_end_time)
            option(R.string.ymnc_sort_price_desc, R.id.ymnc_filter_sort_current_price_desc)
            option(R.string.ymnc_sort_price_asc, R.id.ymnc_filter_sort_current_price_asc)
            option(R.string.ymnc_sort_bid_count_desc, R.id.ymnc_filter_sort_bid_count_desc)
        }

        // Type.Type resolves to the Type entry of the imported MNCUiFilter.Type. The last two ids
        // carry an extra auction_ segment that their labels lack.
        builder.section(Type.Type, MultipleChoice) {
            option(R.string.ymnc_type_cond_used, R.id.ymnc_filter_type_cond_used)
            option(R.string.ymnc_type_cond_new, R.id.ymnc_filter_type_cond_new)
            option(R.string.ymnc_type_non_bidding, R.id.ymnc_filter_type_non_bidding)
            option(R.string.ymnc_type_biddable, R.id.ymnc_filter_type_biddable)
            option(R.string.ymnc_type_ext_video, R.id.ymnc_filter_type_ext_video)
            option(R.string.ymnc_type_has_stock, R.id.ymnc_filter_type_auction_has_stock)
            option(R.string.ymnc_type_has_coupon, R.id.ymnc_filter_type_auction_has_coupon)
        }

        // This section and the Location section each hold one option, whose id names the section
        // itself rather than one choice among several.
        builder.section(Type.PriceRange, PriceRange) {
            option(R.string.ymnc_price_range, R.id.ymnc_filter_price_range)
        }

        // The Biding spelling follows the Type entry as declared, and the ids repeat that
        // spelling.
        builder.section(Type.Biding, MultipleChoice) {
            option(R.string.ymnc_biding_buy_now, R.id.ymnc_filter_biding_buy_now)
            option(R.string.ymnc_biding_bid_one, R.id.ymnc_filter_biding_bid_one)
            option(R.string.ymnc_biding_bid_rsrv, R.id.ymnc_filter_biding_bid_rsrv)
        }

        builder.section(Type.Payment, MultipleChoice) {
            option(R.string.ymnc_payment_cash, R.id.ymnc_filter_payment_cash)
            option(R.string.ymnc_payment_account, R.id.ymnc_filter_payment_account)
            option(R.string.ymnc_payment_card, R.id.ymnc_filter_payment_card)
            option(R.string.ymnc_payment_installment, R.id.ymnc_filter_payment_installment)
            option(R.string.ymnc_payment_family_mart, R.id.ymnc_filter_payment_family_mart)
            // The label says hilife_pay while the id says hilife; the two are still matched by
            // position.
            option(R.string.ymnc_payment_hilife_pay, R.id.ymnc_filter_payment_hilife)
            option(R.string.ymnc_payment_711_mart, R.id.ymnc_filter_payment_711_mart)
            option(R.string.ymnc_payment_post_office, R.id.ymnc_filter_payment_post_office)
        }

        builder.section(Type.Shipment, MultipleChoice) {
            option(R.string.ymnc_shipment_face, R.id.ymnc_filter_shipment_face)
            option(R.string.ymnc_shipment_intl, R.id.ymnc_filter_shipment_intl)
            option(R.string.ymnc_shipment_cvs, R.id.ymnc_filter_shipment_cvs)
            option(R.string.ymnc_shipment_post_office, R.id.ymnc_filter_shipment_post_office)
        }

        // The first Location is the Type entry, and the second is the imported
        // FilterFormType.Location.
        builder.section(Type.Location, Location) {
            option(R.string.ymnc_filter_location, R.id.ymnc_filter_location)
        }

        // The all option comes first, followed by three count-band options in ascending order.
        builder.section(Type.SellerRating, SingleChoice) {
            option(R.string.ymnc_rating_all, R.id.ymnc_filter_seller_rating_all)
            option(R.string.ymnc_rating_100_to_1000, R.id.ymnc_filter_seller_rating_100_to_1000)
            option(R.string.ymnc_rating_1000_to_10000, R.id.ymnc_filter_seller_rating_1000_to_10000)
            option(R.string.ymnc_rating_above_10000, R.id.ymnc_filter_seller_rating_above_10000)
        }
    }
}
