/*
 * Lists the tracked events with the name each one is logged under, and serves as the factory for
 * TrackEvent builders. createEvent wraps caller-supplied tracking params as a plain event, while
 * createScreenView builds fresh params holding only the given space id and marks the event as a
 * screen view, so its send() logs it twice. Both factories read the app property and tracking
 * delegate from MonocleEnvironment at call time, so each builder keeps the environment current
 * when it was created.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

enum class TrackEventName(private val eventName: String) {
    SearchListing("ssdk_searchlisting_view_classic"),
    SearchNoResult("ssdk_searchnoresult"),
    SearchErrorPage("ssdk_searcherror"),
    BoothSearchNoResult("ssdk_booth_searchnoresult"),
    BoothEmptyViewActionClicked("ssdk_booth_searchnoresult_click"),
    SearchMerchantNoResult("ssdk_searchboothnoresult_view_classic"),
    SearchMerchantListing("ssdk_searchbooth_view_classic"),
    Similar("ssdk_searchsimilar_view_classic"),
    SimilarItemClick("ssdk_searchsimilar_item_click"),
    MerchantListingSortClicked("ssdk_searchbooth_filter_option"),
    MerchantListingItemClicked("ssdk_searchbooth_booth_click"),
    MerchantListingLikeClicked("ssdk_searchbooth_follow_click"),
    SearchViewDisplayedInBooth("ssdk_booth_searchstart_display"),
    SearchViewDisplayed("ssdk_common_searchstart_display"),
    EmptyViewActionClicked("ssdk_searchnoresult_click"),
    ProductComparisonDisplayed("ssdk_compareproduct_view_classic"),
    ProductComparisonItemClicked("ssdk_compareproduct_item_click"),
    ProductComparisonItemDeleted("ssdk_compareproduct_item_delete"),
    ProductComparisonLikeButtonClicked("ssdk_compareproduct_item_follow"),
    // Version Update
    ImageSearchUpdateDisplayed("ssdk_imagesearch_start_display"),
    ImageSearchUpdateOptionClicked("ssdk_imagesearch_start_click"),
    ImageSearchDialogOptionClicked("ssdk_imagesearch_version_display"),
    // Identify objects
    ImageSearchDetectDisplayed("ssdk_imagesearch_detect_display"),
    ImageSearchDetectView("ssdk_imagesearch_detect_view"),
    ImageSearchDetectLabelClicked("ssdk_imagesearch_detect_click"),
    ImageSearchDetectOptionClicked("ssdk_imagesearch_option_click"),
    // Image search result
    ImageSearchResultDisplayed("ssdk_imagesearch_view_classic"),
    ImageSearchResultItemClicked("ssdk_imagesearch_view_click"),
    ImageSearchResultLikeClicked("ssdk_imagesearch_follow_click"),
    StartImageSearch("ssdk_searchstart_image_search"),
    StartVoiceSearch("ssdk_searchstart_voice_search"),
    SearchFromPopular("ssdk_searchstart_hot_search"),
    SearchFromPersonal("ssdk_searchstart_personal"),
    StartPriceCompareSearch("ssdk_searchstart_comprsn_search"),
    PriceCompareFilterDisplayed("ssdk_comprsn_filter_view_display"),
    PriceCompareFilterClicked("ssdk_comprsn_filter_click"),
    BucketTest("Experiment");

    /**
     * The conditionData given here is what send() checks for uiSpec.shouldLogI13n, so it decides
     * whether the event is logged at all.
     */
    fun createEvent(trackingParams: MNCTrackingParams, conditionData: MNCSearchConditionData) = TrackEvent(
        eventName = eventName,
        type = MNCTrackEventType.Event,
        conditionData = conditionData,
        trackingParams = trackingParams,
        appProperty = MonocleEnvironment.appProperty,
        trackingDelegate = MonocleEnvironment.config.trackingDelegate,
    )

    /**
     * Only the space id is set on these params, so builder methods reading other trackingParams
     * fields, such as withScreenName, get whatever buildTrackingParams leaves there.
     */
    fun createScreenView(spaceId: MNCSpaceId, conditionData: MNCSearchConditionData) = TrackEvent(
        eventName = eventName,
        type = MNCTrackEventType.ScreenView,
        conditionData = conditionData,
        trackingParams = MNCTrackingParams.buildTrackingParams { -> setSpaceId(spaceId) },
        appProperty = MonocleEnvironment.appProperty,
        trackingDelegate = MonocleEnvironment.config.trackingDelegate,
    )
}
