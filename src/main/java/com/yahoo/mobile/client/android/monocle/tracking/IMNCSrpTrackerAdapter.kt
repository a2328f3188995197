/*
 * Implements the whole IMNCSrpTracker callback set with empty bodies. Code that needs a tracker
 * can pass an instance that records nothing, and a subclass can override only the callbacks it
 * cares about. Every override here is a one-line expression body that returns Unit and ignores all
 * of its arguments. Overriding members stay open in Kotlin, so a subclass can override each one
 * again without further changes. The class is not abstract, so any new abstract member added to
 * IMNCSrpTracker must also get a body here, or this file stops compiling.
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
 * Declared open so it can be subclassed. It holds no state, so the callbacks can be called in any
 * order, any number of times, with no effect.
 */
open class IMNCSrpTrackerAdapter : IMNCSrpTracker {
    /**
     * Every method takes MNCSearchConditionData as its first argument. A subclass that records
     * events receives it alongside the element-specific values, such as the position and total
     * passed here.
     */
    override fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int) = Unit
    override fun logAttributeDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) = Unit
    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) = Unit
    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) = Unit
    override fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) = Unit
    override fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) = Unit
    /**
     * The category is nullable, so an override must handle a null category rather than assume one
     * was given.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) = Unit
    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) = Unit
    override fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) = Unit
    override fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) = Unit
    /**
     * These cross-property callbacks receive an MNCAppProperty.
     * MNCTrackEventNameRule.CrossProperty throws for any property other than Sas, Store and
     * Auction, so an override that builds event names with that rule must only be handed those
     * three.
     */
    override fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) = Unit
    override fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) = Unit
    override fun logCrossPropertyItemClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, product: MNCProduct, linkType: String?) = Unit
    override fun logCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, linkType: String?) = Unit
    override fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) = Unit
    override fun logEmptyView(conditionData: MNCSearchConditionData) = Unit
    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) = Unit
    override fun logErrorView(conditionData: MNCSearchConditionData) = Unit
    override fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) = Unit
    override fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) = Unit
    override fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) = Unit
    override fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) = Unit
    /**
     * Featured products have display, swipe and click callbacks, and only the click carries a
     * position.
     */
    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) = Unit
    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) = Unit
    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) = Unit
    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) = Unit
    override fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet) = Unit
    override fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String) = Unit
    override fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int) = Unit
    /**
     * targetType is nullable for item clicks but non-null for the intent, merchant and promotion
     * clicks. linkType is nullable in both cross-property callbacks. Overrides must keep each of
     * these nullabilities as declared.
     */
    override fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?) = Unit
    override fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) = Unit
    override fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) = Unit
    override fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int) = Unit
    override fun logKeywordDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) = Unit
    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) = Unit
    /**
     * The offset is ignored here. Nothing checks it for zero or negative values before a subclass
     * sees it.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) = Unit
    override fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String) = Unit
    override fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) = Unit
    override fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) = Unit
    override fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller) = Unit
    override fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction) = Unit
    override fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct) = Unit
    override fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean) = Unit
    override fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String) = Unit
    override fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int) = Unit
    /**
     * searchResult is nullable in both logQueryCount and logScreen, so an override must cope with
     * a missing result.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) = Unit
    override fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) = Unit
    override fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) = Unit
    override fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) = Unit
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) = Unit
    override fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) = Unit
    override fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) = Unit
    override fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) = Unit
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) = Unit
    override fun logStartProductComparison(conditionData: MNCSearchConditionData) = Unit
    override fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) = Unit
    override fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) = Unit
    /**
     * Two independent booleans are passed here, so an override can see all four combinations of
     * the two flags.
     */
    override fun logVideoDdClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isPlaying: Boolean, isClickOnVideo: Boolean) = Unit
    override fun logVideoDdDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isAutoPlay: Boolean) = Unit
    /**
     * viewPercentage is a plain Int that this adapter neither clamps nor validates.
     */
    override fun logVideoDdViewStatus(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, viewPercentage: Int) = Unit
}
