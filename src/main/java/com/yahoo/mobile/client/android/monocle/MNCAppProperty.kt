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
