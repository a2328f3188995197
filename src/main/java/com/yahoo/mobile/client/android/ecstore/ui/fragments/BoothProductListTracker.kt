/*
 * Reports shopper actions on a booth's product list to analytics by implementing the
 * search-results tracker interface. Product likes and similar-product clicks build their own
 * Flurry events with booth-specific names. Every other callback passes its arguments, unchanged
 * and in the same order, to the injected default tracker. The only state is that delegate, so
 * callers need no call order and the events stay independent of each other.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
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
 * Wraps a default search-results tracker and overrides two of its events. The delegate is fixed at
 * construction and is the only field, so a new instance is needed to route the forwarded events to
 * a different tracker.
 */
class BoothProductListTracker(
    private val defaultTracker: MNCSrpDefaultTracker
) : IMNCSrpTracker {

    /**
     * Sends a Flurry event built from the product alone. The condition data is ignored, and the
     * call never reaches the default tracker, so that tracker's own like logging does not run for
     * booth product lists.
     */
    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        // A fresh params object is created on each call, so a target id, name or state from an
        // earlier event cannot carry over into this one.
        val flurryParams = ECFlurryParams()
        flurryParams.targetId = product.id
        flurryParams.targetName = product.title
        // The like state is sent as a word, not a boolean: tapping to like yields "add", and
        // tapping again to unlike yields "remove".
        flurryParams.targetState = if (isLiked) "add" else "remove"
        // The event name is hard-coded, so any Flurry dashboard that counts booth likes depends on
        // this exact string.
        FlurryTracker.logFlurryEvent("boothlisting_follow_click", flurryParams)
    }

    /**
     * Like the like handler, this bypasses the default tracker and sends only the product's id and
     * title. The list position and condition data are dropped, so clicks cannot be told apart by
     * slot in this event.
     */
    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        // Unlike the like event, no target state is set here, so the params carry only the two
        // product fields.
        val flurryParams = ECFlurryParams()
        flurryParams.targetId = product.id
        flurryParams.targetName = product.title
        FlurryTracker.logFlurryEvent("boothlisting_similar_click", flurryParams)
    }

    /**
     * From here to the end of the class, each override is a straight pass-through: it neither
     * reads nor changes its arguments, so what is logged is whatever the default tracker does with
     * them.
     */
    override fun logAttributeDdClicked(
        conditionData: MNCSearchConditionData,
        attribute: MNCUiFilter,
        position: Int,
        total: Int
    ) {
        defaultTracker.logAttributeDdClicked(conditionData, attribute, position, total)
    }

    /**
     * Display events for the attribute row carry only the condition data and are forwarded as they
     * are.
     */
    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logAttributeDdDisplayed(conditionData)
    }

    override fun logAttributeDdImageSearchEntranceClicked(
        conditionData: MNCSearchConditionData,
        position: Int,
        total: Int
    ) {
        defaultTracker.logAttributeDdImageSearchEntranceClicked(conditionData, position, total)
    }

    /**
     * Kept as a pass-through so the booth list logs a global back tap the same way as the default
     * search screen.
     */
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
     * The category is nullable and is handed over even when null, so no null check happens in this
     * class.
     */
    override fun logCategoryClicked(
        conditionData: MNCSearchConditionData,
        category: MNCCategory?
    ) {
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

    /**
     * The cross-property backfill display and swipe events both pass the same property value
     * through to the delegate.
     */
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

    /**
     * The link type may be null. It is forwarded without a default value, and the same holds for
     * the "more" click below.
     */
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

    /**
     * Empty and error screens are reported through the delegate, so booth lists share the default
     * wording for these states.
     */
    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        defaultTracker.logEmptyView(conditionData)
    }

    /**
     * The status code is passed through unchanged, so its meaning is decided by the delegate.
     */
    override fun logEmptyViewAction(
        conditionData: MNCSearchConditionData,
        statusCode: Int
    ) {
        defaultTracker.logEmptyViewAction(conditionData, statusCode)
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        defaultTracker.logErrorView(conditionData)
    }

    /**
     * The filter text and selection flag are forwarded as given, and the display event below takes
     * the same shape.
     */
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

    /**
     * Featured-product click, display and swipe events all go straight to the default tracker.
     */
    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        defaultTracker.logFeaturedProductClicked(conditionData, position)
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsDisplayed(conditionData)
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsSwiped(conditionData)
    }

    override fun logFilterClicked(
        conditionData: MNCSearchConditionData,
        filterTitle: String
    ) {
        defaultTracker.logFilterClicked(conditionData, filterTitle)
    }

    /**
     * The filter type and the full confirmed filter set are passed together. Changing either
     * argument requires the delegate's signature to match.
     */
    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
        defaultTracker.logFiltersConfirmed(conditionData, filterType, filterSet)
    }

    /**
     * Here the target type is a non-null string, while the item-click override below accepts null.
     * Each is forwarded with its own nullability.
     */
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
     * Ordinary item clicks, displays and long clicks use the default tracker. Only likes and
     * similar-product taps get booth-specific events.
     */
    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {
        defaultTracker.logItemClicked(conditionData, product, position, targetType)
    }

    override fun logItemDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logItemDisplayed(conditionData, product, position)
    }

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
        defaultTracker.logKeywordDdImageSearchEntranceClicked(conditionData, position, total)
    }

    /**
     * The paging offset goes to the delegate untouched, so any offset arithmetic happens there,
     * not here.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        defaultTracker.logLoadMore(conditionData, offset)
    }

    /**
     * Merchant ad clicks forward both the position and the target type, unlike the booth
     * similar-product event, which drops the position.
     */
    override fun logMerchantDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
        targetType: String
    ) {
        defaultTracker.logMerchantDdClicked(conditionData, merchant, position, targetType)
    }

    override fun logMerchantDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logMerchantDdDisplayed(conditionData, merchant, position)
    }

    /**
     * Liking a merchant ad is delegated, while liking a product in this class goes to Flurry
     * instead. The two like paths therefore produce different events.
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

    /**
     * The chosen more-button action is passed through together with its product.
     */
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
     * Promotion clicks and displays follow the same forwarding pattern as the merchant and intent
     * ads above.
     */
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
     * The search result is nullable and is forwarded even when the query returned nothing, so the
     * delegate is still called.
     */
    override fun logQueryCount(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
        defaultTracker.logQueryCount(conditionData, searchResult)
    }

    /**
     * The related-store click, display and like events forward the seller along with the position
     * or like flag.
     */
    override fun logRelatedStoreDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logRelatedStoreDdClicked(conditionData, merchant, position)
    }

    override fun logRelatedStoreDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        defaultTracker.logRelatedStoreDdDisplayed(conditionData, merchant, position)
    }

    override fun logRelatedStoreDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        defaultTracker.logRelatedStoreDdLiked(conditionData, merchant, isLiked)
    }

    /**
     * Screen views are delegated with the possibly null search result, the same as the query
     * count.
     */
    override fun logScreen(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
        defaultTracker.logScreen(conditionData, searchResult)
    }

    /**
     * Smart-collection events pass the collection and its position through unchanged.
     */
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

    /**
     * Price-comparison and product-comparison starts carry only the condition data.
     */
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartPriceComparison(conditionData)
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartProductComparison(conditionData)
    }

    /**
     * Survey click and close events forward the questionnaire config with its position.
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
     * Both playback flags are forwarded in the declared order. Swapping isPlaying and
     * isClickOnVideo would compile, since both are booleans, but it would mislabel the event.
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
     * The autoplay flag is passed through unchanged to the delegate.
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
     * The view percentage is forwarded as a raw integer, and no range check is done here.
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
