/*
 * Implements IMNCSrpTracker for the store product list by passing every tracking event to the
 * MNCSrpDefaultTracker supplied at construction. Each override calls the method of the same name
 * on that tracker, with the same arguments in the same order, so data goes straight from the
 * caller through this class into the default tracker. The class keeps no state apart from the
 * injected tracker. It imposes no call order and does no filtering of its own. Changing a single
 * override alters only that event for users of this class and leaves the injected tracker itself
 * untouched.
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
 * The default tracker is a private read-only constructor property, so the delegate is fixed for
 * the life of the instance; different behaviour needs either a different tracker passed in or an
 * edited override below.
 */
class StoreProductListTracker(
    private val defaultTracker: MNCSrpDefaultTracker
): IMNCSrpTracker {
    /**
     * Category may be null, and the null is forwarded as is; no fallback category is substituted
     * here.
     */
    override fun logCategoryClicked(
        conditionData: MNCSearchConditionData,
        category: MNCCategory?
    ) {
        defaultTracker.logCategoryClicked(conditionData, category)
    }

    /**
     * Position and targetType are passed through without range checks or adjustment, so whatever
     * position the caller computed, such as 0 or 5, arrives unchanged, and a null targetType is
     * forwarded too.
     */
    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {
        defaultTracker.logItemClicked(conditionData, product, position, targetType)
    }

    /**
     * The isLiked flag is forwarded exactly as given; this method does not read the product to
     * work out the like state itself.
     */
    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        defaultTracker.logProductLiked(conditionData, product, isLiked)
    }

    /**
     * Nothing about the product or position is recorded or cached in this class; the three
     * arguments go straight to the delegate.
     */
    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logSimilarButtonClicked(conditionData, product, position)
    }

    /**
     * Position and total are forwarded as two separate integers, so position 2 of total 8 arrives
     * as 2 and 8; no ratio is computed, and a position above total is not rejected here.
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
     * Takes only the search condition, so any detail about what was shown must already be carried
     * inside conditionData.
     */
    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logAttributeDdDisplayed(conditionData)
    }

    /**
     * Has the same position and total shape as logAttributeDdClicked but no attribute argument, so
     * only the slot is identified, not a filter.
     */
    override fun logAttributeDdImageSearchEntranceClicked(
        conditionData: MNCSearchConditionData,
        position: Int,
        total: Int
    ) {
        defaultTracker.logAttributeDdImageSearchEntranceClicked(conditionData, position, total)
    }

    /**
     * Like every override here, it returns Unit and gives the caller no signal of success or
     * failure.
     */
    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        defaultTracker.logBackGlobalClicked(conditionData)
    }

    /**
     * The clicked and displayed campaign events take identical arguments, so the only difference
     * between them is which delegate method receives the call.
     */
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

    override fun logCategorySelectorSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logCategorySelectorSwiped(conditionData)
    }

    /**
     * Coupon events use the same MNCEvent model as logEventDdClicked and logEventDdDisplayed; the
     * two pairs are told apart only by which delegate method is called.
     */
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
     * The cross-property value is handed over unchanged, and no record of which properties were
     * already shown is kept here.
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
     * linkType is nullable here and in logCrossPropertyMoreClicked, and a null is passed on
     * unchanged.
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

    /**
     * The new display mode is forwarded as given; no previous mode is stored here, so no
     * comparison with the old mode happens in this class.
     */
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
     * statusCode is forwarded as a plain Int; this class neither maps it to a meaning nor rejects
     * unexpected values.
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
     * filterText is non-null by signature, and its content is forwarded unchecked together with
     * the isSelected flag.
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

    /**
     * This is the display counterpart of logEventClicked and takes the same three arguments in the
     * same order.
     */
    override fun logEventDisplay(
        conditionData: MNCSearchConditionData,
        filterText: String,
        isSelected: Boolean
    ) {
        defaultTracker.logEventDisplay(conditionData, filterText, isSelected)
    }

    /**
     * Only a position is passed, with no product, so identifying the featured item is left to the
     * delegate and conditionData.
     */
    override fun logFeaturedProductClicked(
        conditionData: MNCSearchConditionData,
        position: Int
    ) {
        defaultTracker.logFeaturedProductClicked(conditionData, position)
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsDisplayed(conditionData)
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        defaultTracker.logFeaturedProductsSwiped(conditionData)
    }

    /**
     * The filter title is a non-null String and is forwarded verbatim.
     */
    override fun logFilterClicked(
        conditionData: MNCSearchConditionData,
        filterTitle: String
    ) {
        defaultTracker.logFilterClicked(conditionData, filterTitle)
    }

    /**
     * The filterSet reference is passed on without being copied here, and the filterType goes with
     * it unchanged.
     */
    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
        defaultTracker.logFiltersConfirmed(conditionData, filterType, filterSet)
    }

    /**
     * Unlike logItemClicked, targetType is non-null in this signature, so callers must supply a
     * value before reaching the delegate.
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
     * Each displayed product is forwarded individually with its position; no batching or
     * de-duplication of repeated impressions happens in this class.
     */
    override fun logItemDisplayed(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logItemDisplayed(conditionData, product, position)
    }

    /**
     * Long clicks go to a separate delegate method from logItemClicked and carry no targetType.
     */
    override fun logItemLongClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        defaultTracker.logItemLongClicked(conditionData, product, position)
    }

    /**
     * Keyword, position and total are forwarded together; as with the attribute variant, no bound
     * check is made between position and total.
     */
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
     * offset is forwarded as received, and no page count is kept here, so a load at offset 40 is
     * reported simply as 40.
     */
    override fun logLoadMore(
        conditionData: MNCSearchConditionData,
        offset: Int
    ) {
        defaultTracker.logLoadMore(conditionData, offset)
    }

    /**
     * targetType is non-null in this signature and is forwarded with the seller and position
     * unchanged.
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
     * The liked flag for a merchant is forwarded as given, mirroring logProductLiked but with a
     * seller instead of a product.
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
     * The chosen MNCMoreButtonAction is passed through as is, so telling the actions apart is left
     * to the delegate.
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
     * searchResult may be null and is forwarded unchanged; logScreen below takes the same nullable
     * result.
     */
    override fun logQueryCount(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
        defaultTracker.logQueryCount(conditionData, searchResult)
    }

    /**
     * The related-store events reuse MNCSeller and have the same argument shapes as the merchant
     * events above, but they call their own delegate methods.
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
     * A null searchResult reaches the delegate untouched, so this method does not decide whether a
     * screen view is reported without results.
     */
    override fun logScreen(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?
    ) {
        defaultTracker.logScreen(conditionData, searchResult)
    }

    /**
     * The smart collection and its position are forwarded without any lookup or validation.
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
     * Takes only conditionData; logStartProductComparison below has the same shape and calls a
     * separate delegate method.
     */
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartPriceComparison(conditionData)
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        defaultTracker.logStartProductComparison(conditionData)
    }

    /**
     * The clicked and closed survey events both carry the questionnaire config and position and
     * differ only in the delegate method called.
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
     * The two Boolean flags are positional and come in the order isPlaying, isClickOnVideo;
     * swapping them at a call site would compile but report the wrong values.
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
     * isAutoPlay is forwarded as given and is not derived from the product here.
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
     * viewPercentage is forwarded as an Int with no clamping, so a value such as 75, or an
     * out-of-range 120, reaches the delegate unchanged.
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
