/*
 * Fans out each search-result-page tracking call to every IMNCSrpTracker registered on it, so a
 * caller can hold one tracker while several receive each event. Trackers are registered through
 * add and kept in a private list that is the class's only state. Each override walks that list in
 * registration order and passes its arguments on unchanged, with no filtering, conversion or
 * return value. A tracker only receives events logged after it was added; earlier events are not
 * replayed. With no trackers registered, every call does nothing.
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
 * Implements the whole IMNCSrpTracker interface, so it can stand anywhere a single tracker is
 * expected, including inside another SrpCompositeTracker.
 */
class SrpCompositeTracker : IMNCSrpTracker {

    /**
     * Registration order is dispatch order. Nothing here removes entries or checks for duplicates,
     * so a tracker added twice gets every event twice. mutableListOf gives an unsynchronized
     * ArrayList, so calling add from inside a tracker callback while forEach is iterating throws
     * ConcurrentModificationException.
     */
    private val trackers = mutableListOf<IMNCSrpTracker>()

    /**
     * Appends to the end: with A added before B, every later event reaches A first, then B.
     */
    fun add(tracker: IMNCSrpTracker) {
        trackers.add(tracker)
    }

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        // forEach stops at the first exception. If the first of two trackers throws, the second
        // never sees the event and the exception reaches the caller, and the same holds for every
        // method below.
        trackers.forEach { it.logBackGlobalClicked(conditionData) }
    }

    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        // position is passed on as given, with no offset or bounds check. A click reported at
        // position 3 arrives as 3 at every tracker.
        trackers.forEach { it.logFeaturedProductClicked(conditionData, position) }
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logFeaturedProductsDisplayed(conditionData) }
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logFeaturedProductsSwiped(conditionData) }
    }

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        trackers.forEach { it.logFilterClicked(conditionData, filterTitle) }
    }

    /**
     * filterType and filterSet are not read here, so an empty filter set is still forwarded as a
     * confirmation.
     */
    override fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet) {
        trackers.forEach { it.logFiltersConfirmed(conditionData, filterType, filterSet) }
    }

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logCategorySelectorSwiped(conditionData) }
    }

    /**
     * category is nullable and null is passed on as is. Each tracker must handle the missing
     * category itself, because no default is put in its place.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {
        trackers.forEach { it.logCategoryClicked(conditionData, category) }
    }

    /**
     * Every tracker receives the same product reference. If an earlier tracker changes the object,
     * later trackers see the changed state.
     */
    override fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean) {
        trackers.forEach { it.logProductLiked(conditionData, product, isLiked) }
    }

    override fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        trackers.forEach { it.logRelatedStoreDdClicked(conditionData, merchant, position) }
    }

    override fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        trackers.forEach { it.logRelatedStoreDdDisplayed(conditionData, merchant, position) }
    }

    override fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        trackers.forEach { it.logRelatedStoreDdLiked(conditionData, merchant, isLiked) }
    }

    override fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String) {
        trackers.forEach { it.logPromotionClicked(conditionData, promotion, position, targetType) }
    }

    override fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int) {
        trackers.forEach { it.logPromotionDisplayed(conditionData, promotion, position) }
    }

    /**
     * searchResult may be null, and the call is still forwarded rather than skipped. Each tracker
     * decides what a null result means for the count.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        trackers.forEach { it.logQueryCount(conditionData, searchResult) }
    }

    /**
     * Same null handling as logQueryCount. The two are independent calls, so the caller chooses
     * whether to log one, both or neither.
     */
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        trackers.forEach { it.logScreen(conditionData, searchResult) }
    }

    /**
     * offset is not validated. A negative or zero offset reaches the trackers exactly as given.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        trackers.forEach { it.logLoadMore(conditionData, offset) }
    }

    override fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct) {
        trackers.forEach { it.logProductImageSwipeIdle(conditionData, product) }
    }

    override fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) {
        trackers.forEach { it.logDisplayModeChanged(conditionData, displayMode) }
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logStartProductComparison(conditionData) }
    }

    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logStartPriceComparison(conditionData) }
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logErrorView(conditionData) }
    }

    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logEmptyView(conditionData) }
    }

    /**
     * statusCode goes through without being checked or mapped, so the trackers see the caller's
     * raw value.
     */
    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) {
        trackers.forEach { it.logEmptyViewAction(conditionData, statusCode) }
    }

    /**
     * targetType is nullable here, while logPromotionClicked and logMerchantDdClicked take a
     * non-null String. A null value is forwarded and not swapped for an empty string.
     */
    override fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?) {
        trackers.forEach { it.logItemClicked(conditionData, product, position, targetType) }
    }

    override fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        trackers.forEach { it.logItemDisplayed(conditionData, product, position) }
    }

    override fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        trackers.forEach { it.logEventClicked(conditionData, filterText, isSelected) }
    }

    override fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        trackers.forEach { it.logEventDisplay(conditionData, filterText, isSelected) }
    }

    /**
     * action is forwarded without a when branch, so new MNCMoreButtonAction values need no change
     * in this class.
     */
    override fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction) {
        trackers.forEach { it.logMoreButtonClicked(conditionData, product, action) }
    }

    override fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        trackers.forEach { it.logItemLongClicked(conditionData, product, position) }
    }

    override fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        trackers.forEach { it.logSimilarButtonClicked(conditionData, product, position) }
    }

    override fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String) {
        trackers.forEach { it.logMerchantDdClicked(conditionData, merchant, position, targetType) }
    }

    override fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        trackers.forEach { it.logMerchantDdDisplayed(conditionData, merchant, position) }
    }

    override fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        trackers.forEach { it.logMerchantDdLiked(conditionData, merchant, isLiked) }
    }

    override fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller) {
        trackers.forEach { it.logMerchantDdMoreClicked(conditionData, merchant) }
    }

    override fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        trackers.forEach { it.logEventDdClicked(conditionData, event, position) }
    }

    override fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        trackers.forEach { it.logEventDdDisplayed(conditionData, event, position) }
    }

    override fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        trackers.forEach { it.logSmartCollectionDdClicked(conditionData, smartCollection, position) }
    }

    override fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        trackers.forEach { it.logSmartCollectionDdDisplayed(conditionData, smartCollection, position) }
    }

    /**
     * Arguments are passed by position in the interface's order. isPlaying and isClickOnVideo
     * share a type, so swapping them here would still compile and would mislabel the event for
     * every tracker.
     */
    override fun logVideoDdClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isPlaying: Boolean, isClickOnVideo: Boolean) {
        trackers.forEach { it.logVideoDdClicked(conditionData, product, position, isPlaying, isClickOnVideo) }
    }

    override fun logVideoDdDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isAutoPlay: Boolean) {
        trackers.forEach { it.logVideoDdDisplayed(conditionData, product, position, isAutoPlay) }
    }

    /**
     * viewPercentage is not clamped. A value of 120 arrives as 120, so any range check belongs in
     * the trackers.
     */
    override fun logVideoDdViewStatus(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, viewPercentage: Int) {
        trackers.forEach { it.logVideoDdViewStatus(conditionData, product, position, viewPercentage) }
    }

    /**
     * intentDd is a UI-model object rather than a domain model, and it is forwarded as is.
     * targetType is non-null here, unlike logItemClicked.
     */
    override fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String) {
        trackers.forEach { it.logIntentDdClicked(conditionData, intentDd, position, targetType) }
    }

    override fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int) {
        trackers.forEach { it.logIntentDdDisplayed(conditionData, intentDd, position) }
    }

    override fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        trackers.forEach { it.logCampaignDdClicked(conditionData, campaign, position) }
    }

    override fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        trackers.forEach { it.logCampaignDdDisplayed(conditionData, campaign, position) }
    }

    /**
     * Coupon events carry an MNCEvent, the same type as logEventDdClicked. Only the method name
     * tells trackers the two cases apart.
     */
    override fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        trackers.forEach { it.logCouponDdClicked(conditionData, event, position) }
    }

    override fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        trackers.forEach { it.logCouponDdDisplayed(conditionData, event, position) }
    }

    /**
     * position is not checked against total. A call with position 5 and total 3 is still delivered
     * to every tracker.
     */
    override fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int) {
        trackers.forEach { it.logKeywordDdClicked(conditionData, keyword, position, total) }
    }

    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logKeywordDdDisplayed(conditionData) }
    }

    /**
     * Takes only position and total and no keyword, so trackers cannot learn the entry's
     * neighbours from this call.
     */
    override fun logKeywordDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        trackers.forEach { it.logKeywordDdImageSearchEntranceClicked(conditionData, position, total) }
    }

    override fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int) {
        trackers.forEach { it.logAttributeDdClicked(conditionData, attribute, position, total) }
    }

    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        trackers.forEach { it.logAttributeDdDisplayed(conditionData) }
    }

    override fun logAttributeDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        trackers.forEach { it.logAttributeDdImageSearchEntranceClicked(conditionData, position, total) }
    }

    /**
     * Closing and clicking a survey are separate methods with the same arguments, and the
     * composite does not stop both from being logged for one survey.
     */
    override fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        trackers.forEach { it.logSurveyDdClosed(conditionData, config, position) }
    }

    override fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        trackers.forEach { it.logSurveyDdClicked(conditionData, config, position) }
    }

    /**
     * Displayed and swiped events for a cross property are forwarded independently, so no ordering
     * between them is enforced here.
     */
    override fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        trackers.forEach { it.logCrossPropertyBackfillDisplayed(conditionData, crossProperty) }
    }

    override fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        trackers.forEach { it.logCrossPropertyBackfillSwiped(conditionData, crossProperty) }
    }

    override fun logCrossPropertyItemClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        product: MNCProduct,
        linkType: String?
    ) {
        // linkType is nullable and forwarded unchanged. The product and crossProperty references
        // are shared by every tracker in the loop.
        trackers.forEach { it.logCrossPropertyItemClicked(conditionData, crossProperty, product, linkType) }
    }

    override fun logCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        linkType: String?
    ) {
        // Like logCrossPropertyItemClicked but without a product. A null linkType reaches each
        // tracker as null.
        trackers.forEach { it.logCrossPropertyMoreClicked(conditionData, crossProperty, linkType) }
    }
}
