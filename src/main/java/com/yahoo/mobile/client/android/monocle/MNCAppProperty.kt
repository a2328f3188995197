package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.filters.AuctionFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.AuctionFilterManager
import com.yahoo.mobile.client.android.monocle.filters.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.FilterManager
import com.yahoo.mobile.client.android.monocle.filters.SasFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.SasFilterManager
import com.yahoo.mobile.client.android.monocle.filters.StoreFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.StoreFilterManager
import com.yahoo.mobile.client.android.monocle.filters.YahooFilterBarConfig
import com.yahoo.mobile.client.android.monocle.filters.YahooFilterManager
import com.yahoo.mobile.client.android.monocle.uimodel.AuctionSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.SasSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.SearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.StoreSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.uimodel.YahooSearchConditionDecorator
import com.yahoo.mobile.client.android.monocle.util.AuctionDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.DeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.DefaultDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.SasDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.util.StoreDeepLinkGenerator
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId

/**
 * Search configuration for each property. Each entry is a singleton, so its filterManager instance
 * is created once and shared by every user of that entry.
 */
enum class MNCAppProperty(
    internal val conditionDecorator: SearchConditionDecorator,
    val searchPropertyIndex: Int,
    internal val filterManager: FilterManager,
    internal val deepLinkGenerator: DeepLinkGenerator,
    internal val filterBarConfig: FilterBarConfig,
    val shouldShowAssistCategory: Boolean = false,
    val defaultPromotionUrl: String? = null,
    val isEnablePopularKeywords: Boolean = false,
    val isShowSimilarProducts: Boolean = false,
    val isShowMerchantBackfill: Boolean = false,
    internal val recommendedCategoryLevels: String,
    val searchHistoryMaxSize: Int = 10,
    val emptyViewReportFormUrl: String? = null,
    val isEnableSheetBackgroundTopRounded: Boolean = false,
) {
    /**
     * Auction keeps only 5 history entries, against the default of 10.
     */
    Auction(
        conditionDecorator = AuctionSearchConditionDecorator,
        searchPropertyIndex = MNCProperty.Auction.ordinal,
        filterManager = AuctionFilterManager(),
        deepLinkGenerator = AuctionDeepLinkGenerator,
        filterBarConfig = AuctionFilterBarConfig,
        shouldShowAssistCategory = true,
        defaultPromotionUrl = null,
        isEnablePopularKeywords = true,
        isShowSimilarProducts = false,
        isShowMerchantBackfill = false,
        recommendedCategoryLevels = "2",
        searchHistoryMaxSize = 5,
        emptyViewReportFormUrl = null,
        isEnableSheetBackgroundTopRounded = false,
    ),
    Sas(
        conditionDecorator = SasSearchConditionDecorator,
        searchPropertyIndex = MNCProperty.Sas.ordinal,
        filterManager = SasFilterManager(),
        deepLinkGenerator = SasDeepLinkGenerator,
        filterBarConfig = SasFilterBarConfig,
        shouldShowAssistCategory = true,
        defaultPromotionUrl = "https://images.example/res/PromoteCombinedActivity/%1\$s/%2\$s_m.jpg",
        isEnablePopularKeywords = true,
        isShowSimilarProducts = true,
        isShowMerchantBackfill = true,
        recommendedCategoryLevels = "2",
        searchHistoryMaxSize = 10,
        emptyViewReportFormUrl = "https://docs.google.com/forms/d/FORM_ID_PLACEHOLDER/viewform?edit_requested=true",
        isEnableSheetBackgroundTopRounded = true,
    ),
    Store(
        conditionDecorator = StoreSearchConditionDecorator,
        searchPropertyIndex = MNCProperty.Store.ordinal,
        filterManager = StoreFilterManager(),
        deepLinkGenerator = StoreDeepLinkGenerator,
        filterBarConfig = StoreFilterBarConfig,
        shouldShowAssistCategory = true,
        defaultPromotionUrl = "https://images.example/qs/mall/yps/common/promo_act_banner_940x360.jpg",
        isEnablePopularKeywords = true,
        isShowSimilarProducts = true,
        isShowMerchantBackfill = true,
        recommendedCategoryLevels = "3",
        searchHistoryMaxSize = 10,
        emptyViewReportFormUrl = null,
        isEnableSheetBackgroundTopRounded = false,
    ),
    Yahoo(
        conditionDecorator = YahooSearchConditionDecorator,
        searchPropertyIndex = MNCProperty.OneEc.ordinal,
        filterManager = YahooFilterManager(),
        deepLinkGenerator = DefaultDeepLinkGenerator(),
        filterBarConfig = YahooFilterBarConfig,
        shouldShowAssistCategory = false,
        defaultPromotionUrl = null,
        isEnablePopularKeywords = false,
        isShowSimilarProducts = false,
        isShowMerchantBackfill = false,
        recommendedCategoryLevels = "2,3",
        searchHistoryMaxSize = 10,
        emptyViewReportFormUrl = null,
        isEnableSheetBackgroundTopRounded = false,
    );

    /**
     * This is true only for a non-null, non-empty URL. Of the entries above, only Sas sets one.
     */
    val isEnableEmptyViewReportForm: Boolean
        get() = emptyViewReportFormUrl.isNullOrEmpty().not()

    companion object {
        @JvmStatic
        fun getPropertyName(property: MNCAppProperty): String? =
            when (property) {
                Auction -> string(R.string.ymnc_filter_source_auction)
                Sas -> string(R.string.ymnc_filter_source_shopping)
                Store -> string(R.string.ymnc_filter_source_store)
                else -> null
            }

        @JvmStatic
        fun getCategoryDialogTitleInBooth(
            property: MNCAppProperty,
            searchConditionData: MNCSearchConditionData?
        ): String =
            when (property) {
                // Sas titles the dialog with the seller's store name. A null data object, seller
                // or storeName gives "", so this never returns null.
                Sas -> searchConditionData?.seller?.storeName.orEmpty()
                else -> string(R.string.ymnc_category_layer_title)
            }
    }
}

/**
 * Each access builds a new HashMap, so a caller may change the result without affecting other
 * callers. A key the property does not list gives null from get().
 */
val MNCAppProperty.defaultSpaceIdMap
    get(): HashMap<MNCSpaceId, Long> {
        return when(this) {
            // Here None maps to 0L, as it does for Sas and Yahoo.
            MNCAppProperty.Auction -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964316508L),
                Pair(MNCSpaceId.SearchNoResult, 964316510L),
                Pair(MNCSpaceId.SearchErrorPage, 964320779L),
                Pair(MNCSpaceId.CategoryListing, 964316498L),
                Pair(MNCSpaceId.HashtagListing, 964321006L),
                Pair(MNCSpaceId.BoothSearchListing, 964321104L),
                Pair(MNCSpaceId.BoothCategoryListing, 964321564L),
                Pair(MNCSpaceId.BoothHashtagListing, 964321150L),
                Pair(MNCSpaceId.BoothSearchNoResult, 964321105L),
                Pair(MNCSpaceId.SearchMerchantListing, 964322055L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964322056L),
                Pair(MNCSpaceId.Similar, 964321686L),
                Pair(MNCSpaceId.PriceCompareListing, 964324694L),
                Pair(MNCSpaceId.PriceCompareFilter, 964324764L),
                Pair(MNCSpaceId.PriceCompareSimilar, 964324695L),
                Pair(MNCSpaceId.PriceCompareRanking, 964324696L)
            )

            // HashtagListing reuses the SearchListing id. The only Booth key here is
            // BoothCategoryListing.
            MNCAppProperty.Sas -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964320379L),
                Pair(MNCSpaceId.SearchNoResult, 964313127L),
                Pair(MNCSpaceId.SearchErrorPage, 964320780L),
                Pair(MNCSpaceId.CategoryListing, 964313107L),
                Pair(MNCSpaceId.HashtagListing, 964320379L),
                Pair(MNCSpaceId.BoothCategoryListing, 964322261L),
                Pair(MNCSpaceId.SearchMerchantListing, 964322298L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964322299L),
                Pair(MNCSpaceId.Similar, 964321688L),
                Pair(MNCSpaceId.ProductComparison, 964322391L),
                Pair(MNCSpaceId.ImageSearchStart, 964322566L),
                Pair(MNCSpaceId.ImageSearchDetect, 964322567L),
                Pair(MNCSpaceId.ImageSearchResult, 964322568L)
            )

            // Store alone gives None a nonzero id. HashtagListing shares the SearchListing id, and
            // BoothHashtagListing shares the BoothSearchListing id.
            MNCAppProperty.Store -> hashMapOf(
                Pair(MNCSpaceId.None, 985591287L),
                Pair(MNCSpaceId.SearchListing, 985591289L),
                Pair(MNCSpaceId.SearchNoResult, 964320781L),
                Pair(MNCSpaceId.SearchErrorPage, 964320782L),
                Pair(MNCSpaceId.CategoryListing, 985591294L),
                Pair(MNCSpaceId.HashtagListing, 985591289L),
                Pair(MNCSpaceId.BoothSearchListing, 964321112L),
                Pair(MNCSpaceId.BoothCategoryListing, 964321565L),
                Pair(MNCSpaceId.BoothHashtagListing, 964321112L),
                Pair(MNCSpaceId.BoothSearchNoResult, 964321113L),
                Pair(MNCSpaceId.SearchMerchantListing, 985591290L),
                Pair(MNCSpaceId.SearchMerchantNoResult, 964321281L),
                Pair(MNCSpaceId.Similar, 964321684L)
            )
            // Only six keys, so a lookup for any Booth, merchant or Similar key returns null.
            MNCAppProperty.Yahoo -> hashMapOf(
                Pair(MNCSpaceId.None, 0L),
                Pair(MNCSpaceId.SearchListing, 964320760L),
                Pair(MNCSpaceId.SearchNoResult, 964320759L),
                Pair(MNCSpaceId.SearchErrorPage, 964320758L),
                Pair(MNCSpaceId.CategoryListing, 964320755L),
                Pair(MNCSpaceId.HashtagListing, 964320760L)
            )
        }
    }

/**
 * Every property except Auction gets an empty string.
 */
val MNCAppProperty.feebeeClickQueryParams: String
    get() {
        return when (this) {
            MNCAppProperty.Auction -> "ecauction_app"
            else -> ""
        }
    }

/**
 * The when in defaultSpaceIdMap names exactly four cases and has no else, so the else here covers
 * only Yahoo.
 */
val MNCAppProperty.suggestionQueryPropertyParams: String
    get() {
        return when (this) {
            MNCAppProperty.Auction -> "AU"
            MNCAppProperty.Store -> "ST"
            MNCAppProperty.Sas -> "SAS"
            else -> "EC"
        }
    }
