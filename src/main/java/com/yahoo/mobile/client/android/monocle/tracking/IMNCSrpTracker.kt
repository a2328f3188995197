/*
 * Declares the tracking calls that the search result page makes for its events, with one method
 * per event and no state of its own. Every method takes the current MNCSearchConditionData first,
 * so each event carries the search it happened under. Each method returns Unit, so a tracker only
 * records and cannot steer the page. Most ad rows (the "Dd" methods) come as a Displayed and
 * Clicked pair that take the same item and position arguments. Calls can arrive in any order.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet

/**
 * Receives the search result page's tracking events; IMNCSrpTrackerAdapter gives no-op defaults
 * and SrpCompositeTracker hands each event to every added tracker.
 */
interface IMNCSrpTracker {
    /**
     * The attribute and keyword rows pass both position and total, so a tracker gets the item's
     * place and the row's size together. Their image search entrance has its own method without an
     * item.
     */
    fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int)
    fun logAttributeDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int)
    fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData)
    fun logBackGlobalClicked(conditionData: MNCSearchConditionData)
    /**
     * The campaign, coupon, event, smart collection and related store rows pass only a position,
     * without a total.
     */
    fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int)
    fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int)
    /**
     * The category is nullable, so implementations must accept a click that names no category.
     */
    fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?)
    fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData)
    fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)
    fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)
    /**
     * The cross-property calls name the property whose backfill was shown, swiped or clicked.
     */
    fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty)
    fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty)
    /**
     * linkType is nullable here and in logCrossPropertyMoreClicked, so a click may come with no
     * link type.
     */
    fun logCrossPropertyItemClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, product: MNCProduct, linkType: String?)
    fun logCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, linkType: String?)
    fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode)
    fun logEmptyView(conditionData: MNCSearchConditionData)
    /**
     * The status code is passed through as a plain Int.
     */
    fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int)
    fun logErrorView(conditionData: MNCSearchConditionData)
    /**
     * The filter is identified by its text, with isSelected carrying its state, in both this call
     * and logEventDisplay.
     */
    fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean)
    fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)
    fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int)
    fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean)
    fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int)
    fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData)
    fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData)
    fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String)
    /**
     * Confirmation passes the filter type and the whole filter set, not a single filter.
     */
    fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet)
    /**
     * targetType is a non-null String here and in the merchant and promotion clicks, but nullable
     * in logItemClicked.
     */
    fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String)
    fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int)
    fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?)
    fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)
    fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)
    fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int)
    fun logKeywordDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int)
    fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData)
    /**
     * The offset is passed as an Int with each load-more event.
     */
    fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int)
    fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String)
    fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)
    /**
     * A single method covers both liking and unliking, told apart by isLiked. The same holds for
     * logProductLiked and logRelatedStoreDdLiked.
     */
    fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean)
    fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller)
    fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction)
    fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct)
    fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean)
    fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String)
    fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int)
    /**
     * The search result is nullable here and in logScreen, so implementations must handle a call
     * with no result.
     */
    fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?)
    fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)
    fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int)
    fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean)
    fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?)
    fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int)
    fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int)
    fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int)
    fun logStartPriceComparison(conditionData: MNCSearchConditionData)
    fun logStartProductComparison(conditionData: MNCSearchConditionData)
    fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int)
    fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int)
    /**
     * The video click carries two flags, isPlaying and isClickOnVideo, besides the position.
     */
    fun logVideoDdClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isPlaying: Boolean, isClickOnVideo: Boolean)
    fun logVideoDdDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isAutoPlay: Boolean)
    /**
     * viewPercentage is an Int, so implementations receive whole numbers only.
     */
    fun logVideoDdViewStatus(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, viewPercentage: Int)
}
