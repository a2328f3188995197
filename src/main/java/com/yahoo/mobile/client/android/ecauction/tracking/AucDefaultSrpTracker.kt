/*
 * Sends search-result-page tracking events to a default tracker and, for a few events, to
 * ImpressionTrackingManager as well. Each override first passes its arguments unchanged to
 * defaultTracker. Only the item and related-store callbacks then make a second call on
 * ImpressionTrackingManager. These extra calls use fields taken from the condition data, product
 * or merchant. The class holds no state of its own beyond the delegate, so calls may come in any
 * order and each one is handled on its own.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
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
 * The fragment parameter is not kept as a property; it is read only to build the default delegate.
 * When a caller supplies its own defaultTracker, the fragment argument goes unused.
 */
class AucDefaultSrpTracker(
    mncSearchFragment: MNCSearchFragment,
    private val defaultTracker: MNCSrpDefaultTracker = MNCSrpDefaultTracker(mncSearchFragment)
) : IMNCSrpTracker {
    /**
     * Every event reaches the default tracker, even when the product has no seller data. The extra
     * click record is sent only when both product.extra and its seller are non-null. The position
     * and targetType values go only to the default tracker, not to the click record.
     */
    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {
        defaultTracker.logItemClicked(conditionData, product, position, targetType)
        // If extra or seller is null, let never runs and no impression-side click is recorded. The
        // ad type is converted to a string by getAdTypeString before sending, so product.ad is
        // never passed through raw.
        product.extra?.seller?.let { seller ->
            ImpressionTrackingManager.logSrpItemClick(
                conditionData.keyword, ImpressionTrackingManager.getAdTypeString(product.ad),
                product.id, seller.id, product.categoryIds
            )
        }
    }

    /**
     * This mirrors logItemClicked but adds an impression model instead of logging a click. Unlike
     * the click path, the position is passed on, so each impression carries the index at which the
     * item was shown.
     */
    override fun logItemDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logItemDisplayed(conditionData, product, position)
        // The same null guard applies as for clicks. A product shown without seller data is
        // tracked by the default tracker only, so impression records and default-tracker display
        // events can differ in count.
        product.extra?.seller?.let { seller ->
            ImpressionTrackingManager.addSrpImpressionModel(
                position, conditionData.keyword, ImpressionTrackingManager.getAdTypeString(product.ad),
                product.id, seller.id, product.categoryIds
            )
        }
    }

    /**
     * The merchant and position reach only the default tracker. The impression manager gets the
     * whole conditionData, so it cannot tell which related store was tapped.
     */
    override fun logRelatedStoreDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logRelatedStoreDdClicked(conditionData, merchant, position)
        // This social click call is shared with logRelatedStoreDdLiked, so a like and a tap
        // produce the same kind of record here.
        ImpressionTrackingManager.logSrpSocialDdClick(conditionData)
    }

    /**
     * Each related-store display adds a social impression keyed by position, keyword, merchant id
     * and category id.
     */
    override fun logRelatedStoreDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logRelatedStoreDdDisplayed(conditionData, merchant, position)
        // The category is optional. When conditionData.category is null, the category id argument
        // is null too, and the impression is still added with no category.
        ImpressionTrackingManager.addSocialDdImpression(
            position, conditionData.keyword,
            merchant.id, conditionData.category?.id
        )
    }

    /**
     * Liking is reported to the default tracker both ways, with the isLiked flag.
     */
    override fun logRelatedStoreDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        defaultTracker.logRelatedStoreDdLiked(conditionData, merchant, isLiked)
        // Only a like, not an unlike, counts as a social click. For example, with isLiked true,
        // the impression manager receives the same call as a tap on the store. With isLiked false,
        // only the default tracker sees the event.
        if (isLiked) {
            ImpressionTrackingManager.logSrpSocialDdClick(conditionData)
        }
    }

    /**
     * From here on, most overrides are pure pass-throughs. For these events the output equals
     * whatever MNCSrpDefaultTracker records, and nothing goes to ImpressionTrackingManager.
     */
    override fun logAttributeDdClicked(
        conditionData: MNCSearchConditionData,
        attribute: MNCUiFilter,
        position: Int,
        total: Int
    ) {
        defaultTracker.logAttributeDdClicked(conditionData, attribute, position, total)
    }

    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logAttributeDdDisplayed(conditionData)
    }

    override fun logAttributeDdImageSearchEntranceClicked(
        conditionData: MNCSearchConditionData,
        position: Int,
        total: Int
    ) {
        defaultTracker.logAttributeDdImageSearchEntranceClicked(
            conditionData,
            position,
            total
        )
    }

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        defaultTracker.logBackGlobalClicked(conditionData)
    }

    override fun logCampaignDdClicked(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        defaultTracker.logCampaignDdClicked(conditionData, campaign, position)
    }

    override fun logCampaignDdDisplayed(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        defaultTracker.logCampaignDdDisplayed(conditionData, campaign, position)
    }

    /**
     * The category is nullable and is handed to the default tracker as-is, with no null check at
     * this layer.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {
        defaultTracker.logCategoryClicked(conditionData, category)
    }

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logCategorySelectorSwiped(conditionData)
    }

    override fun logCouponDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        defaultTracker.logCouponDdClicked(conditionData, event, position)
    }

    override fun logCouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        defaultTracker.logCouponDdDisplayed(conditionData, event, position)
    }

    override fun logCrossPropertyBackfillDisplayed(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        defaultTracker.logCrossPropertyBackfillDisplayed(conditionData, crossProperty)
    }

    override fun logCrossPropertyBackfillSwiped(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        defaultTracker.logCrossPropertyBackfillSwiped(conditionData, crossProperty)
    }

    override fun logCrossPropertyItemClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        product: MNCProduct,
        linkType: String?
    ) {
        defaultTracker.logCrossPropertyItemClicked(conditionData, crossProperty, product, linkType)
    }

    override fun logCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        linkType: String?
    ) {
        defaultTracker.logCrossPropertyMoreClicked(conditionData, crossProperty, linkType)
    }

    override fun logDisplayModeChanged(
        conditionData: MNCSearchConditionData,
        displayMode: MNCDisplayMode
    ) {
        defaultTracker.logDisplayModeChanged(conditionData, displayMode)
    }

    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        defaultTracker.logEmptyView(conditionData)
    }

    /**
     * The status code is forwarded without change. Its meaning is left to the default tracker.
     */
    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) {
        defaultTracker.logEmptyViewAction(conditionData, statusCode)
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        defaultTracker.logErrorView(conditionData)
    }

    override fun logEventClicked(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
        defaultTracker.logEventClicked(conditionData, filterText, isSelected)
    }

    override fun logEventDdClicked(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        defaultTracker.logEventDdClicked(conditionData, event, position)
    }

    override fun logEventDdDisplayed(
        conditionData: MNCSearchConditionData,
        event: MNCEvent,
        position: Int
    ) {
        defaultTracker.logEventDdDisplayed(conditionData, event, position)
    }

    override fun logEventDisplay(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
        defaultTracker.logEventDisplay(conditionData, filterText, isSelected)
    }

    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        defaultTracker.logFeaturedProductClicked(conditionData, position)
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsDisplayed(conditionData)
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsSwiped(conditionData)
    }

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        defaultTracker.logFilterClicked(conditionData, filterTitle)
    }

    /**
     * The filter type and full filter set are forwarded as one unit, so the default tracker sees
     * the confirmed selection, not the separate clicks.
     */
    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
        defaultTracker.logFiltersConfirmed(conditionData, filterType, filterSet)
    }

    override fun logIntentDdClicked(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int,
        targetType: String
    ) {
        defaultTracker.logIntentDdClicked(conditionData, intentDd, position, targetType)
    }

    override fun logIntentDdDisplayed(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int
    ) {
        defaultTracker.logIntentDdDisplayed(conditionData, intentDd, position)
    }

    /**
     * Long clicks are not treated like logItemClicked. No seller check is made and no
     * impression-side click is logged, so a long-press adds nothing to ImpressionTrackingManager.
     */
    override fun logItemLongClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logItemLongClicked(conditionData, product, position)
    }

    override fun logKeywordDdClicked(
        conditionData: MNCSearchConditionData,
        keyword: String,
        position: Int,
        total: Int
    ) {
        defaultTracker.logKeywordDdClicked(conditionData, keyword, position, total)
    }

    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logKeywordDdDisplayed(conditionData)
    }

    override fun logKeywordDdImageSearchEntranceClicked(
        conditionData: MNCSearchConditionData,
        position: Int,
        total: Int
    ) {
        defaultTracker.logKeywordDdImageSearchEntranceClicked(
            conditionData,
            position,
            total
        )
    }

    /**
     * The offset is passed as given. Page size or paging rules are not checked here.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        defaultTracker.logLoadMore(conditionData, offset)
    }

    override fun logMerchantDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
        targetType: String
    ) {
        defaultTracker.logMerchantDdClicked(conditionData, merchant, position, targetType)
    }

    /**
     * Unlike logRelatedStoreDdDisplayed, a merchant DD display adds no social impression, even
     * though both take the same merchant and position arguments.
     */
    override fun logMerchantDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logMerchantDdDisplayed(conditionData, merchant, position)
    }

    /**
     * Unlike logRelatedStoreDdLiked, a like here never adds a social click, whatever the value of
     * isLiked.
     */
    override fun logMerchantDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        defaultTracker.logMerchantDdLiked(conditionData, merchant, isLiked)
    }

    override fun logMerchantDdMoreClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller
    ) {
        defaultTracker.logMerchantDdMoreClicked(conditionData, merchant)
    }

    override fun logMoreButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
        defaultTracker.logMoreButtonClicked(conditionData, product, action)
    }

    override fun logProductImageSwipeIdle(
        conditionData: MNCSearchConditionData,
        product: MNCProduct
    ) {
        defaultTracker.logProductImageSwipeIdle(conditionData, product)
    }

    /**
     * Product likes go only to the default tracker, whatever the value of isLiked. The
     * seller-based records in logItemClicked and logItemDisplayed are not touched.
     */
    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        defaultTracker.logProductLiked(conditionData, product, isLiked)
    }

    override fun logPromotionClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int,
        targetType: String
    ) {
        defaultTracker.logPromotionClicked(conditionData, promotion, position, targetType)
    }

    override fun logPromotionDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        defaultTracker.logPromotionDisplayed(conditionData, promotion, position)
    }

    /**
     * The search result may be null, for example before results arrive or on failure. It is
     * forwarded without a check, so the default tracker decides what a null count means.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        defaultTracker.logQueryCount(conditionData, searchResult)
    }

    /**
     * The screen view is forwarded with the same nullable search result as logQueryCount, and no
     * impression data is added for the page itself.
     */
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        defaultTracker.logScreen(conditionData, searchResult)
    }

    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logSimilarButtonClicked(conditionData, product, position)
    }

    override fun logSmartCollectionDdClicked(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        defaultTracker.logSmartCollectionDdClicked(conditionData, smartCollection, position)
    }

    override fun logSmartCollectionDdDisplayed(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        defaultTracker.logSmartCollectionDdDisplayed(conditionData, smartCollection, position)
    }

    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartPriceComparison(conditionData)
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartProductComparison(conditionData)
    }

    /**
     * The survey click and close events both carry the same questionnaire config and position,
     * passed through unchanged.
     */
    override fun logSurveyDdClicked(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        defaultTracker.logSurveyDdClicked(conditionData, config, position)
    }

    override fun logSurveyDdClosed(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        defaultTracker.logSurveyDdClosed(conditionData, config, position)
    }

    /**
     * Both booleans reach the default tracker in the order isPlaying, then isClickOnVideo.
     * Swapping the arguments would still compile, because both are Boolean, but the event would be
     * recorded wrongly.
     */
    override fun logVideoDdClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        isPlaying: Boolean,
        isClickOnVideo: Boolean
    ) {
        defaultTracker.logVideoDdClicked(
            conditionData,
            product,
            position,
            isPlaying,
            isClickOnVideo
        )
    }

    /**
     * The autoplay flag is forwarded unchanged. Video products get no seller-based impression
     * here, unlike logItemDisplayed.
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
     * The view percentage is an Int passed through without range checks, so any bounds, such as 0
     * to 100, must be enforced by the caller or the default tracker.
     */
    override fun logVideoDdViewStatus(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        viewPercentage: Int
    ) {
        defaultTracker.logVideoDdViewStatus(conditionData, product, position, viewPercentage)
    }
}
