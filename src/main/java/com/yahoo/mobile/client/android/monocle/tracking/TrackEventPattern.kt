/*
 * Maps each tracked user action to a base event-name pattern and builds TrackEvent objects from
 * it. Every factory method combines the pattern with a name rule, the app property and tracking
 * delegate from MonocleEnvironment, and the caller's search-condition data. The methods differ
 * only in whether the result is an event or a screen view, and in where the name rule and tracking
 * params come from.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Patterns are not unique: PromotionDd and IntentDd share promotion_display and promotion_click,
 * CampaignDd and CouponDd share coupon_display and coupon_click, and SimilarButtonClicked and
 * SimilarClicked share similar_click. Under the same name rule they therefore produce the same
 * event name. They also share one entry in the once-per-session history, which TrackEventSender
 * keys by event name.
 */
internal enum class TrackEventPattern(private val pattern: String) {
    PageDisplayed("view_classic"),
    PromotionDdDisplayed("promotion_display"),
    PromotionDdClicked("promotion_click"),
    MerchantDdClick("flagship_click"),
    MerchantDdDisplayed("flagship_display"),
    RelatedStoreDdDisplayed("relatedstore_display"),
    RelatedStoreDdClicked("relatedstore_click"),
    SmartCollectionDdDisplayed("collection_display"),
    SmartCollectionDdClicked("collection_click"),
    IntentDdDisplayed("promotion_display"),
    IntentDdClicked("promotion_click"),
    CategoryClicked("category_click"),
    Category("category"),
    ItemClicked("item_click"),
    ItemLongClicked("item_press"),
    ImageSwipe("image_swipe"),
    CompareButtonClicked("compare_click"),
    CompareKeep("compare_keep"),
    StartProductComparison("compare_start"),
    SimilarButtonClicked("similar_click"),
    LikeButtonClicked("follow_click"),
    SortClicked("filter_click"),
    FilterOptionClicked("filter_option"),
    FilterAttributeClicked("stfilter_option"),
    FilterConfirmClicked("filter_confirm"),
    DisplayModeClicked("view_click"),
    AdDisplay("ad_display"),
    AdClick("ad_click"),
    SwipeToFull("full"),
    QueryCount("query_count"),
    ResearchDisplayed("research_display"),
    ResearchClicked("research_click"),
    CampaignDdDisplayed("coupon_display"),
    CampaignDdClicked("coupon_click"),
    AttributeDdDisplayed("attribute_display"),
    AttributeDdClicked("attribute_click"),
    LoadMore("item_loadmore"),
    MoreButtonClicked("options_click"),
    SurveyDdClicked("survey_click"),
    SurveyDdClosed("survey_close"),
    AttributeNameClicked("stdata_click"),
    AttributeValueClicked("stdata_option"),
    SearchCancelClicked("cancel_click"),
    SearchAutoFillClicked("autofill_click"),
    SearchFromKeypad("keypad_search"),
    SearchFromHistory("history_search"),
    SearchFromCategory("category_search"),
    SearchFromCluster("cluster_search"),
    SearchFromKeyword("keyword_search"),
    SearchFromPromotionLink("promotion_link"),
    SearchFromMerchant("booth_search"),
    CrossPropertyItemClicked("click"),
    CrossPropertySwiped("swipe"),
    CrossPropertyMoreButtonClicked("more"),
    CrossPropertyBackfillDisplayed("backfill"),
    ItemDisplayed("item_display"),
    EventDisplay("event_display"),
    EventClicked("event_filter"),
    EventDdDisplay("eventDD_display"),
    EventDdClicked("eventDD_click"),
    CouponDdDisplayed("coupon_display"),
    CouponDdClicked("coupon_click"),
    FeaturedProductsDisplay("featured_display"),
    FeaturedProductsSwiped("featured_swipe"),
    FeaturedProductClicked("featured_click"),
    VideoDdDisplayed("video_display"),
    VideoDdViewStatus("video_view"),
    VideoDdClicked("video_click"),
    HistoryClicked("history_click"),
    SimilarClicked("similar_click"),
    YahooHotSellDisplayed("yhotsell_display"),
    YahooHotSellClicked("yhotsell_click"),
    RankingDisplayed("ranking_display"),
    RankingClicked("ranking_click")
    ;

    /**
     * Builds a plain event. The name comes from a ByPrefix rule built from the same trackingParams
     * that are attached to the event, so the name and the parameters always describe one context.
     */
    fun createEvent(trackingParams: MNCTrackingParams, conditionData: MNCSearchConditionData): TrackEvent {
        return TrackEvent(
            type = MNCTrackEventType.Event,
            eventName = MNCTrackEventNameRule.ByPrefix(trackingParams).getEventName(pattern),
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate,
            conditionData = conditionData,
            trackingParams = trackingParams
        )
    }

    /**
     * Matches the params-based createEvent step for step; only the event type differs, ScreenView
     * instead of Event.
     */
    fun createScreenView(trackingParams: MNCTrackingParams, conditionData: MNCSearchConditionData): TrackEvent {
        return TrackEvent(
            type = MNCTrackEventType.ScreenView,
            eventName = MNCTrackEventNameRule.ByPrefix(trackingParams).getEventName(pattern),
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate,
            conditionData = conditionData,
            trackingParams = trackingParams
        )
    }

    /**
     * Serves callers that pick the name rule themselves and have no tracking params of their own.
     * The pattern is passed through the given rule, and the event carries params built fresh here.
     */
    fun createEvent(nameRule: MNCTrackEventNameRule, conditionData: MNCSearchConditionData): TrackEvent {
        return TrackEvent(
            type = MNCTrackEventType.Event,
            eventName = nameRule.getEventName(pattern),
            appProperty = MonocleEnvironment.appProperty,
            trackingDelegate = MonocleEnvironment.config.trackingDelegate,
            conditionData = conditionData,
            trackingParams = MNCTrackingParams.buildTrackingParams {
                // The None space id is the only setting in these params; nothing from the caller
                // goes into them.
                setSpaceId(MNCSpaceId.None)
            }
        )
    }
}
