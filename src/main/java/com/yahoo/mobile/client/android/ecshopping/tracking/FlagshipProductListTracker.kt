/*
 * Sends every search-result-page tracking event raised on the flagship product list to a default
 * tracker supplied at construction. Each override passes its arguments through unchanged and in
 * the same order to the same-named method on defaultTracker, and adds no logic of its own. The
 * class keeps no state other than that delegate. Ordering, threading, deduplication and null
 * handling are therefore whatever the delegate does. To give one event flagship-specific behavior,
 * edit only that override; every other event keeps the default logging.
 */
package com.yahoo.mobile.client.android.ecshopping.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker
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
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet

/**
 * Every override calls the single injected delegate, so all events from one instance reach the
 * same defaultTracker object and are logged exactly as that object is configured.
 */
class FlagshipProductListTracker(
    private val defaultTracker: MNCSrpDefaultTracker
) : IMNCSrpTracker {
    /**
     * isLiked is forwarded as received, so a like and an unlike go through the same delegate call
     * and differ only by this flag.
     */
    override fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean) {
        defaultTracker.logProductLiked(conditionData, product, isLiked)
    }

    /**
     * Merchant likes and related-store likes have identical parameter types but go to different
     * delegate methods, so pointing this call at the other method would still compile while
     * mislabeling the event.
     */
    override fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        defaultTracker.logMerchantDdLiked(conditionData, merchant, isLiked)
    }

    override fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        defaultTracker.logRelatedStoreDdLiked(conditionData, merchant, isLiked)
    }

    /**
     * targetType is nullable here and is handed over with no default substituted, so a null value
     * reaches defaultTracker as null.
     */
    override fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?) {
        defaultTracker.logItemClicked(conditionData, product, position, targetType)
    }

    /**
     * Unlike a normal item click, a long click carries no targetType, only the product and its
     * position.
     */
    override fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        defaultTracker.logItemLongClicked(conditionData, product, position)
    }

    /**
     * The chosen more-button action travels with the product so the delegate receives both in one
     * call.
     */
    override fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction) {
        defaultTracker.logMoreButtonClicked(conditionData, product, action)
    }

    /**
     * Click and display (next override) take the same filterText and isSelected values; only the
     * delegate method chosen tells the two events apart.
     */
    override fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        defaultTracker.logEventClicked(conditionData, filterText, isSelected)
    }

    override fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        defaultTracker.logEventDisplay(conditionData, filterText, isSelected)
    }

    /**
     * targetType is non-null here, unlike logItemClicked, so callers must always supply a value.
     */
    override fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String) {
        defaultTracker.logPromotionClicked(conditionData, promotion, position, targetType)
    }

    override fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int) {
        defaultTracker.logPromotionDisplayed(conditionData, promotion, position)
    }

    /**
     * No product object is passed for a featured product click, so this event carries only
     * conditionData and the index.
     */
    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        defaultTracker.logFeaturedProductClicked(conditionData, position)
    }

    /**
     * Swipes on the featured strip carry no position, so which item was shown after the swipe is
     * not part of this call.
     */
    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsSwiped(conditionData)
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsDisplayed(conditionData)
    }

    /**
     * Merchant clicks take a non-null targetType, while related-store clicks below take none.
     */
    override fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String) {
        defaultTracker.logMerchantDdClicked(conditionData, merchant, position, targetType)
    }

    override fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        defaultTracker.logMerchantDdDisplayed(conditionData, merchant, position)
    }

    /**
     * The "more" click on a merchant slot carries no position, only the merchant itself.
     */
    override fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller) {
        defaultTracker.logMerchantDdMoreClicked(conditionData, merchant)
    }

    override fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        defaultTracker.logRelatedStoreDdClicked(conditionData, merchant, position)
    }

    override fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        defaultTracker.logRelatedStoreDdDisplayed(conditionData, merchant, position)
    }

    /**
     * isPlaying and isClickOnVideo are both Boolean, so swapping them would still compile; they
     * must stay in the order the delegate declares, playing state first and click target second.
     */
    override fun logVideoDdClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        isPlaying: Boolean,
        isClickOnVideo: Boolean
    ) {
        defaultTracker.logVideoDdClicked(conditionData, product, position, isPlaying, isClickOnVideo)
    }

    /**
     * isAutoPlay is forwarded unchanged, so autoplayed and manually started displays differ only
     * by this flag.
     */
    override fun logVideoDdDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        isAutoPlay: Boolean
    ) {
        defaultTracker.logVideoDdDisplayed(conditionData, product, position, isAutoPlay)
    }

    /**
     * viewPercentage is not clamped or checked here; a value such as 150 or -1 reaches the
     * delegate as is.
     */
    override fun logVideoDdViewStatus(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        viewPercentage: Int
    ) {
        defaultTracker.logVideoDdViewStatus(conditionData, product, position, viewPercentage)
    }

    /**
     * The intent ad object is passed whole, with no fields extracted at this level.
     */
    override fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String) {
        defaultTracker.logIntentDdClicked(conditionData, intentDd, position, targetType)
    }

    override fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int) {
        defaultTracker.logIntentDdDisplayed(conditionData, intentDd, position)
    }

    override fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        defaultTracker.logItemDisplayed(conditionData, product, position)
    }

    /**
     * Empty results and errors use separate delegate methods, and each receives only
     * conditionData.
     */
    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        defaultTracker.logEmptyView(conditionData)
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        defaultTracker.logErrorView(conditionData)
    }

    /**
     * searchResult may be null and is passed without a null check; any fallback for a missing
     * result belongs to the delegate.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        defaultTracker.logQueryCount(conditionData, searchResult)
    }

    /**
     * logScreen receives the same nullable searchResult as logQueryCount, so callers can pass one
     * value to both.
     */
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        defaultTracker.logScreen(conditionData, searchResult)
    }

    override fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        defaultTracker.logCampaignDdClicked(conditionData, campaign, position)
    }

    override fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        defaultTracker.logCampaignDdDisplayed(conditionData, campaign, position)
    }

    /**
     * Coupon slots and event slots (below) both take an MNCEvent plus a position but go to
     * different delegate methods, so the method called is what tells them apart.
     */
    override fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        defaultTracker.logCouponDdClicked(conditionData, event, position)
    }

    override fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        defaultTracker.logCouponDdDisplayed(conditionData, event, position)
    }

    override fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        defaultTracker.logEventDdClicked(conditionData, event, position)
    }

    override fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        defaultTracker.logEventDdDisplayed(conditionData, event, position)
    }

    /**
     * offset is forwarded raw; zero or negative values are not filtered here.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        defaultTracker.logLoadMore(conditionData, offset)
    }

    /**
     * Only the new display mode is sent; the mode being replaced is not part of this call.
     */
    override fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) {
        defaultTracker.logDisplayModeChanged(conditionData, displayMode)
    }

    /**
     * filterType and filterSet are passed together so the delegate can read the confirmed set in
     * the context of its type.
     */
    override fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet) {
        defaultTracker.logFiltersConfirmed(conditionData, filterType, filterSet)
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartProductComparison(conditionData)
    }

    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartPriceComparison(conditionData)
    }

    /**
     * Fires with the product whose image swipe settled; no image index is included.
     */
    override fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct) {
        defaultTracker.logProductImageSwipeIdle(conditionData, product)
    }

    override fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        defaultTracker.logSmartCollectionDdDisplayed(conditionData, smartCollection, position)
    }

    override fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        defaultTracker.logSmartCollectionDdClicked(conditionData, smartCollection, position)
    }

    /**
     * position and total are both Int and easy to swap; for the third of five chips, pass 2 or 3
     * as the caller counts, then 5, in that order.
     */
    override fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int) {
        defaultTracker.logAttributeDdClicked(conditionData, attribute, position, total)
    }

    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logAttributeDdDisplayed(conditionData)
    }

    /**
     * This takes the same position-then-total pair as the attribute click, but with no attribute
     * object.
     */
    override fun logAttributeDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        defaultTracker.logAttributeDdImageSearchEntranceClicked(conditionData, position, total)
    }

    /**
     * This mirrors the attribute image-search entrance for keyword slots, with the same argument
     * order.
     */
    override fun logKeywordDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        defaultTracker.logKeywordDdImageSearchEntranceClicked(conditionData, position, total)
    }

    /**
     * statusCode goes through untranslated, so its meaning is defined wherever the delegate
     * interprets it.
     */
    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) {
        defaultTracker.logEmptyViewAction(conditionData, statusCode)
    }

    override fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        defaultTracker.logSimilarButtonClicked(conditionData, product, position)
    }

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logCategorySelectorSwiped(conditionData)
    }

    /**
     * keyword is a plain String followed by position and total, in the same order as the attribute
     * click.
     */
    override fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int) {
        defaultTracker.logKeywordDdClicked(conditionData, keyword, position, total)
    }

    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logKeywordDdDisplayed(conditionData)
    }

    /**
     * category is nullable and is forwarded as null when the caller has no category.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {
        defaultTracker.logCategoryClicked(conditionData, category)
    }

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        defaultTracker.logFilterClicked(conditionData, filterTitle)
    }

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        defaultTracker.logBackGlobalClicked(conditionData)
    }

    /**
     * Display and swipe of the cross-property backfill each take only the property, with no
     * product or position.
     */
    override fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        defaultTracker.logCrossPropertyBackfillDisplayed(conditionData, crossProperty)
    }

    override fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        defaultTracker.logCrossPropertyBackfillSwiped(conditionData, crossProperty)
    }

    /**
     * linkType is nullable and is passed through without a default, as with logItemClicked.
     */
    override fun logCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, linkType: String?) {
        defaultTracker.logCrossPropertyMoreClicked(conditionData, crossProperty, linkType)
    }

    /**
     * The product is passed together with the property it came from, so the delegate gets both in
     * one event.
     */
    override fun logCrossPropertyItemClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, product: MNCProduct, linkType: String?) {
        defaultTracker.logCrossPropertyItemClicked(conditionData, crossProperty, product, linkType)
    }

    /**
     * Survey clicks and closes (next) carry the same config and position and differ only by the
     * delegate method called.
     */
    override fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        defaultTracker.logSurveyDdClicked(conditionData, config, position)
    }

    override fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        defaultTracker.logSurveyDdClosed(conditionData, config, position)
    }
}
