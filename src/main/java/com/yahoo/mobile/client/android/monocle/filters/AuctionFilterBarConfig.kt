/*
 * Supplies the auction filter bar's sort choices as parallel arrays of view ids and display
 * strings, replacing DefaultFilterBarConfig's empty arrays. Each getXxxIds method has a matching
 * getXxxStrings method whose entries must line up index by index, so the two must always be edited
 * together. The left sort choices depend on the search conditions. Metro express with user GPS
 * puts distance first, an active biddable type filter adds bid count, and otherwise the plain
 * four-entry list is used.
 */
package com.yahoo.mobile.client.android.monocle.filters

import android.content.Context
import androidx.annotation.IdRes
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.hasUserGpsLocation
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterByMetroExpress

object AuctionFilterBarConfig : DefaultFilterBarConfig() {
    /**
     * The default merchant sort is rating-desc, index 0 of getMerchantSortIds, which replaces the
     * base class's product-count default.
     */
    override fun getDefaultMerchantSortId() = R.id.ymnc_filter_sort_merchant_rating_desc

    override fun shouldShowCategorySelector(conditionData: MNCSearchConditionData) = true

    /**
     * The two price sorts are ascending then descending. Index 0 is labeled with the plain price
     * string and index 1 with the price-desc string.
     */
    @IdRes
    override fun getPriceSortIds(): Array<Int> = arrayOf(
        R.id.ymnc_filter_sort_current_price_asc,
        R.id.ymnc_filter_sort_current_price_desc
    )

    override fun getPriceSortStrings(context: Context): Array<String> = arrayOf(
        context.getString(R.string.ymnc_filter_sort_price),
        context.getString(R.string.ymnc_filter_sort_price_desc)
    )

    /**
     * Popularity is the only right-hand sort; its label is the popularity_sc string.
     */
    @IdRes
    override fun getRightSortIds(): Array<Int> = arrayOf(
        R.id.ymnc_filter_sort_popularity
    )

    override fun getRightSortStrings(context: Context): Array<String> = arrayOf(
        context.getString(R.string.ymnc_filter_sort_popularity_sc)
    )

    @IdRes
    override fun getLeftSortIds(conditionData: MNCSearchConditionData): Array<Int> {
        // This branch is checked first, so a metro-express search with GPS never gets bid-count
        // even if biddable is set. Distance-asc leads the five entries.
        if (conditionData.isFilterByMetroExpress() && conditionData.hasUserGpsLocation) {
            return arrayOf(
                R.id.ymnc_filter_sort_distance_asc,
                R.id.ymnc_filter_sort_relevant,
                R.id.ymnc_filter_sort_publish_desc,
                R.id.ymnc_filter_sort_end_time,
                R.id.ymnc_filter_sort_product_ranking
            )
        }

        // With biddable active, bid-count-desc is inserted at index 3, just before product
        // ranking, giving five entries.
        if (conditionData.filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            return arrayOf(
                R.id.ymnc_filter_sort_relevant,
                R.id.ymnc_filter_sort_publish_desc,
                R.id.ymnc_filter_sort_end_time,
                R.id.ymnc_filter_sort_bid_count_desc,
                R.id.ymnc_filter_sort_product_ranking
            )
        }

        // The fallback is four entries, the biddable list without bid-count.
        return arrayOf(
            R.id.ymnc_filter_sort_relevant,
            R.id.ymnc_filter_sort_publish_desc,
            R.id.ymnc_filter_sort_end_time,
            R.id.ymnc_filter_sort_product_ranking
        )
    }

    /**
     * The branches must mirror getLeftSortIds in both condition and order. For example, in the
     * biddable case index 3 is the bid-count label here and the bid-count id there.
     */
    override fun getLeftSortStrings(conditionData: MNCSearchConditionData, context: Context): Array<String> {
        if (conditionData.isFilterByMetroExpress() && conditionData.hasUserGpsLocation) {
            return arrayOf(
                context.getString(R.string.ymnc_filter_sort_distance_asc),
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc),
                context.getString(R.string.ymnc_filter_sort_end_time),
                context.getString(R.string.ymnc_filter_sort_ranking)
            )
        }

        // This uses the same biddable check as getLeftSortIds, so both arrays switch together.
        if (conditionData.filterSet.hasType(R.id.ymnc_filter_type_biddable)) {
            return arrayOf(
                context.getString(R.string.ymnc_filter_sort_relevant_v2),
                context.getString(R.string.ymnc_filter_sort_publish_desc),
                context.getString(R.string.ymnc_filter_sort_end_time),
                context.getString(R.string.ymnc_filter_sort_bid_count_desc),
                context.getString(R.string.ymnc_filter_sort_ranking)
            )
        }

        return arrayOf(
            context.getString(R.string.ymnc_filter_sort_relevant_v2),
            context.getString(R.string.ymnc_filter_sort_publish_desc),
            context.getString(R.string.ymnc_filter_sort_end_time),
            context.getString(R.string.ymnc_filter_sort_ranking)
        )
    }

    /**
     * There are three merchant sorts, paired with getMerchantSortStrings. Index 0 is the id
     * returned by getDefaultMerchantSortId.
     */
    @IdRes
    override fun getMerchantSortIds(): Array<Int> = arrayOf(
        R.id.ymnc_filter_sort_merchant_rating_desc,
        R.id.ymnc_filter_sort_merchant_product_count_desc,
        R.id.ymnc_filter_sort_merchant_like_count_desc
    )

    /**
     * The rating_count_desc2 string labels the merchant rating-desc id at index 0.
     */
    override fun getMerchantSortStrings(context: Context): Array<String> = arrayOf(
        context.getString(R.string.ymnc_filter_sort_rating_count_desc2),
        context.getString(R.string.ymnc_filter_sort_product_count_desc),
        context.getString(R.string.ymnc_filter_sort_like_count_desc)
    )
}
