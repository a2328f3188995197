/*
 * Turns user actions and screen states on the search results page into analytics events, one
 * callback of the tracker adapter at a time, for the single search fragment passed in. Each method
 * starts an event from a TrackEventPattern or TrackEventName, seeded with the fragment's current
 * tracking params (or a cross-property naming rule, or a space id for some screen views) plus the
 * caller's search condition data. It then chains builder calls that attach fields, and ends with
 * send. Fragment state such as backfill data, list scroll position and query count type is read
 * when each event is built, not cached. Three display or swipe callbacks go through a sender
 * factory keyed to this tracker and call sendOncePerSession; every other callback sends each time
 * it is called.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTrackerAdapter
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventNameRule
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetStatus
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventSenderFactory
import com.yahoo.mobile.client.android.monocle.tracking.withSender
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

/**
 * Holds the fragment for its whole life and reads its properties on every log call, so the
 * fragment's data and layout manager must be usable whenever the adapter callbacks run.
 */
class MNCSrpDefaultTracker(
    private val srpFragment: MNCSearchFragment
): IMNCSrpTrackerAdapter() {
    /**
     * The fragment's hash code becomes the session key, so the once-per-session events are counted
     * per fragment instance; two trackers built for the same fragment share a key.
     */
    private val sessionId = srpFragment.hashCode()
    /**
     * Used only by the builders that end in sendOncePerSession (featured products displayed and
     * swiped, merchant dropdown displayed); all other events skip it and send directly.
     */
    private val eventSenderFactory = TrackEventSenderFactory(sessionId)
    /**
     * Resolved once, at the first price-comparison log, and kept for the tracker's life, so later
     * bucket changes in the config manager are not reflected; becomes an empty string when no
     * bucket is active or it has no experiment name.
     */
    private val priceCompareBucketId: String by lazy {
        MNCConfigManager.getActiveBucket("emo_bucket")?.experimentName.orEmpty()
    }

    /**
     * Computed on each read from the fragment's cross-property data, so the empty-view event
     * reports whatever backfill is loaded at that moment.
     */
    private val hasCrossPropertyBackfill: Boolean
        get() = srpFragment.cpBackfillProductData.isNotEmpty()


    /**
     * True only when the merchant backfill object exists and its sellers list is both non-null and
     * non-empty; a null object or null list counts as no backfill.
     */
    private val hasMerchantBackfill: Boolean
        get() = !srpFragment.merchantBackfillData?.sellers.isNullOrEmpty()


    /**
     * Asks the fragment's layout manager at call time, so the value follows the current scroll
     * state rather than the offset given to the load-more callback.
     */
    private val lastVisibleItemPosition: Int
        get() = srpFragment.layoutManager.findLastVisibleItemPosition()


    /**
     * A getter, not a stored copy, so each event is seeded with the params the fragment holds at
     * the moment of logging.
     */
    private val trackingParams: MNCTrackingParams
        get() = srpFragment.trackingParams


    /**
     * The clicked attribute's name is the target, and position and total are sent together so the
     * link position can be placed within the dropdown's size.
     */
    override fun logAttributeDdClicked(conditionData: MNCSearchConditionData, attribute: MNCUiFilter, position: Int, total: Int) {
        TrackEventPattern.AttributeDdClicked.createEvent(trackingParams, conditionData)
            .withContentName()
            .withContentId()
            .withTargetName(attribute.name)
            .withLinkPosition(position, total)
            .send()
    }


    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        TrackEventPattern.AttributeDdDisplayed.createEvent(trackingParams, conditionData)
            .withContentName()
            .withContentId()
            .send()
    }


    /**
     * Sends two events in order: the same dropdown-click event as an attribute click, but with a
     * fixed target name, then an image-search start event tagged with the attribute dropdown as
     * its target.
     */
    override fun logAttributeDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        TrackEventPattern.AttributeDdClicked.createEvent(trackingParams, conditionData)
            .withContentName()
            .withContentId()
            .withTargetName("圖片搜尋")
            .withLinkPosition(position, total)
            .send()
        // Built from TrackEventName instead of a pattern, with screen name and target only; no
        // keyword or content fields are attached.
        TrackEventName.StartImageSearch.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withTargetName(MNCTrackTargetName.AttributeDd)
            .send()
    }


    /**
     * A no-op outside a store or seller search, so global-back clicks in a site-wide search are
     * never logged.
     */
    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        if (!conditionData.isInStoreOrSeller()) return

        // The link name picks one of two fixed labels: the first when the store search is narrowed
        // to a category or cluster, otherwise the second.
        TrackEventPattern.MoreButtonClicked.createEvent(trackingParams, conditionData)
            .withLinkName(if (conditionData.isInCategoryOrCluster()) "搜尋全店" else "搜尋全站")
            .withSeller()
            .send()
    }


    /**
     * Target id and name both come from the campaign object, and the click adds a single link
     * position where the display event below sends none.
     */
    override fun logCampaignDdClicked(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        TrackEventPattern.CampaignDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(campaign)
            .withTargetName(campaign)
            .withLinkPosition(position)
            .send()
    }


    /**
     * Same fields as the campaign click minus link position, so display and click events can be
     * joined on the campaign target.
     */
    override fun logCampaignDdDisplayed(conditionData: MNCSearchConditionData, campaign: MNCCampaign, position: Int) {
        TrackEventPattern.CampaignDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(campaign)
            .withTargetName(campaign)
            .send()
    }


    /**
     * The content id comes from the category already in the search conditions, while the target is
     * the clicked category, which may be null.
     */
    override fun logCategoryClicked(conditionData: MNCSearchConditionData, category: MNCCategory?) {
        TrackEventPattern.CategoryClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentId(conditionData.category)
            .withContentName()
            .withTargetId(category)
            .withTargetName(category)
            .send()
    }


    /**
     * A coupon is identified by the event's group id, with its short description as the target
     * name, unlike the event dropdown, which uses the event id and tag.
     */
    override fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        TrackEventPattern.CouponDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(event.groupId)
            .withTargetName(event.shortDescription)
            .withLinkPosition(position)
            .send()
    }


    /**
     * Mirrors the coupon click without the link position.
     */
    override fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        TrackEventPattern.CouponDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(event.groupId)
            .withTargetName(event.shortDescription)
            .send()
    }


    /**
     * The event name is derived from a cross-property rule built from the given property instead
     * of the fragment's tracking params, so each backfilled property gets its own event naming;
     * only the keyword is attached.
     */
    override fun logCrossPropertyBackfillDisplayed(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        TrackEventPattern.CrossPropertyBackfillDisplayed.createEvent(MNCTrackEventNameRule.CrossProperty(crossProperty), conditionData)
            .withSearchKeyword()
            .send()
    }


    /**
     * Uses the same cross-property naming rule as the display event, so swipes and displays for
     * one property share a name prefix.
     */
    override fun logCrossPropertyBackfillSwiped(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty) {
        TrackEventPattern.CrossPropertySwiped.createEvent(MNCTrackEventNameRule.CrossProperty(crossProperty), conditionData)
            .withSearchKeyword()
            .send()
    }


    /**
     * The link type may be null and is passed through as given; the clicked product supplies
     * target id and name.
     */
    override fun logCrossPropertyItemClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, product: MNCProduct, linkType: String?) {
        TrackEventPattern.CrossPropertyItemClicked.createEvent(MNCTrackEventNameRule.CrossProperty(crossProperty), conditionData)
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkType(linkType)
            .send()
    }


    /**
     * The link name is the localized string resource for the backfill's see-all button, so it
     * follows the device language.
     */
    override fun logCrossPropertyMoreClicked(conditionData: MNCSearchConditionData, crossProperty: MNCAppProperty, linkType: String?) {
        TrackEventPattern.CrossPropertyMoreButtonClicked.createEvent(MNCTrackEventNameRule.CrossProperty(crossProperty), conditionData)
            .withSearchKeyword()
            .withLinkName(string(R.string.ymnc_cross_property_backfill_all))
            .withLinkType(linkType)
            .send()
    }


    /**
     * The chosen display mode itself is passed as the link name, alongside the screen name.
     */
    override fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) {
        TrackEventPattern.DisplayModeClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withLinkName(displayMode)
            .send()
    }


    /**
     * Sends a screen view, not an event, seeded with a fixed space id chosen by context, and
     * attaches both backfill flags as they stand at call time.
     */
    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        // In a store or seller search the booth variant is used and the seller is attached;
        // otherwise the site-wide variant with no seller field.
        if (conditionData.isInStoreOrSeller()) {
            TrackEventName.BoothSearchNoResult.createScreenView(MNCSpaceId.BoothSearchNoResult, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .withContentName()
                .withFilters()
                .withSeller()
                .withBackfill(hasCrossPropertyBackfill, hasMerchantBackfill)
                .send()
        } else {
            TrackEventName.SearchNoResult.createScreenView(MNCSpaceId.SearchNoResult, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .withContentName()
                .withFilters()
                .withBackfill(hasCrossPropertyBackfill, hasMerchantBackfill)
                .send()
        }
    }


    /**
     * Maps a numeric status code to one of several fixed link names; codes not listed for the
     * current context send nothing. For example, -7 in a store search sends a booth action event
     * with the second label, while -5 in a store search sends nothing.
     */
    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) {
        if (conditionData.isInStoreOrSeller()) {
            // Inside a store or seller search only -8, -7 and -6 are handled, each with its own
            // label and the seller attached.
            when (statusCode) {
                -8 -> {
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("清除篩選重新搜尋")
                        .withSeller()
                        .send()
                }
                -7 -> {
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("搜尋全店")
                        .withSeller()
                        .send()
                }
                -6 -> {
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("搜尋全站")
                        .withSeller()
                        .send()
                }

            }
        } else {
            // Outside a store search only -5 is handled; it reuses the first label of the store
            // branch and still calls withSeller.
            when (statusCode) {
                -5 -> {
                    TrackEventName.EmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("清除篩選重新搜尋")
                        .withSeller()
                        .send()
                }
            }

        }
    }


    /**
     * A screen view like the no-result one, seeded with the error page's space id, but with no
     * backfill or seller fields.
     */
    override fun logErrorView(conditionData: MNCSearchConditionData) {
        TrackEventName.SearchErrorPage.createScreenView(MNCSpaceId.SearchErrorPage, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .withContentName()
            .withFilters()
            .send()
    }


    /**
     * The content name is a fixed string resource, and the content type records whether the toggle
     * was switched on ("select") or off ("unselect").
     */
    override fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(string(R.string.ymnc_metro_express))
            .withContentType(if (isSelected) "select" else "unselect")
            .send()
    }


    /**
     * Sends the event's type, id and tag as target fields plus a link position and property; the
     * display callback below sends exactly the same fields under its own pattern.
     */
    override fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        TrackEventPattern.EventDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(event.type)
            .withTargetId(event.id)
            .withTargetName(event.tag)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }


    override fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        TrackEventPattern.EventDdDisplay.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(event.type)
            .withTargetId(event.id)
            .withTargetName(event.tag)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }


    /**
     * The filter text becomes the content name here.
     */
    override fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        TrackEventPattern.EventDisplay.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(filterText)
            .send()
    }


    /**
     * Reports position + 1, so a caller index of 0 is sent as link position 1; every other
     * callback in this class sends its position unchanged.
     */
    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        TrackEventPattern.FeaturedProductClicked.createEvent(trackingParams, conditionData)
            .withContentName(true)
            .withContentIdByCidClv()
            .withLinkPosition(position + 1)
            .withSortTypeByHasFilter()
            .withSeller()
            .send()
    }


    /**
     * Fields are attached inside withParams on the factory sender, and sendOncePerSession keeps
     * repeat displays within one fragment session from producing further events.
     */
    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        TrackEventPattern.FeaturedProductsDisplay.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withContentName(true)
                withContentIdByCidClv()
                withSeller()
            }
            .sendOncePerSession()
    }


    /**
     * Also limited to once per session, so repeated swipes in one session produce a single event;
     * unlike the display event it also attaches the sort type.
     */
    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        TrackEventPattern.FeaturedProductsSwiped.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withContentName(true)
                withContentIdByCidClv()
                withSortTypeByHasFilter()
                withSeller()
            }
            .sendOncePerSession()
    }


    /**
     * Logged under the SortClicked pattern with the filter title as content name.
     */
    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        TrackEventPattern.SortClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(filterTitle)
            .send()
    }


    /**
     * Sends the current filters and price from the condition data, with the filter type as the
     * link name.
     */
    override fun logFiltersConfirmed(conditionData: MNCSearchConditionData, filterType: MNCFilterType, filterSet: MNCUiFilterSet) {
        TrackEventPattern.FilterConfirmClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withFilters()
            .withLinkName(filterType)
            .withPrice()
            .send()
    }


    /**
     * The target type comes from the caller, and the target name is the fixed intent-dropdown
     * constant rather than anything from the ad.
     */
    override fun logIntentDdClicked(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int, targetType: String) {
        TrackEventPattern.IntentDdClicked.createEvent(trackingParams, conditionData)
            .withTargetType(targetType)
            .withSearchKeyword()
            .withContentType()
            .withContentName()
            .withTargetId(intentDd.i13nTargetId)
            .withTargetName(MNCTrackTargetName.IntentDd)
            .withLinkPosition(position)
            .send()
    }


    /**
     * The same fields as the click except target type, so displays and clicks share the ad's
     * tracking target id.
     */
    override fun logIntentDdDisplayed(conditionData: MNCSearchConditionData, intentDd: MNCIntentNativeAds, position: Int) {
        TrackEventPattern.IntentDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentType()
            .withContentName()
            .withTargetId(intentDd.i13nTargetId)
            .withTargetName(MNCTrackTargetName.IntentDd)
            .withLinkPosition(position)
            .send()
    }


    /**
     * An item whose ad exists and is active produces two events, an ad click and then the regular
     * item click; any other item produces only the item click.
     */
    override fun logItemClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, targetType: String?) {
        // The `== true` comparison treats a missing ad the same as an inactive one.
        if (product.ad?.isActive() == true) {
            TrackEventPattern.AdClick.createEvent(trackingParams, conditionData)
                .withTargetType(product.ad)
                .withTargetId(product)
                .withTargetName(product)
                .withLinkPosition(position)
                .withContentIdByTaxonomy(product)
                .withSearchKeyword()
                .withSortType()
                .send()
        }

        // The item-cell bucket name is looked up from the config manager on each click, so it
        // reflects whatever bucket is active at that moment.
        TrackEventPattern.ItemClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentIdByTaxonomy(product)
            .withTargetId(product)
            .withSortType()
            .withLinkPosition(position)
            .withProperty()
            .withSeller()
            .withBucketName(MNCConfigManager.getItemCellBucket().name)
            .send()
    }

    /**
     * Only active ads are logged on display; ordinary items send nothing, and position is not
     * attached.
     */
    override fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        if (product.ad?.isActive() == true) {
            TrackEventPattern.AdDisplay.createEvent(trackingParams, conditionData)
                .withTargetType(product.ad)
                .withSearchKeyword()
                .withContentName()
                .send()
        }
    }


    /**
     * Carries the same product, sort, position, property and seller fields as a click, but under
     * the long-click pattern and without the bucket name.
     */
    override fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        TrackEventPattern.ItemLongClicked.createEvent(trackingParams, conditionData)
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword()
            .withSortType()
            .withLinkPosition(position)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * Logged under the research pattern, with the chosen keyword as target and its position within
     * total.
     */
    override fun logKeywordDdClicked(conditionData: MNCSearchConditionData, keyword: String, position: Int, total: Int) {
        TrackEventPattern.ResearchClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetName(keyword)
            .withLinkPosition(position, total)
            .send()
    }


    /**
     * Sends only keyword and content fields, no target, since it records the dropdown appearing
     * rather than a choice.
     */
    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {
        TrackEventPattern.ResearchDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .send()
    }


    /**
     * Mirrors the attribute image-search entrance: a research click with the fixed image-search
     * target name, then an image-search start event tagged with the keyword dropdown.
     */
    override fun logKeywordDdImageSearchEntranceClicked(conditionData: MNCSearchConditionData, position: Int, total: Int) {
        TrackEventPattern.ResearchClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetName("圖片搜尋")
            .withLinkPosition(position, total)
            .send()
        // Sent after the research click; the second event carries only screen name and target.
        TrackEventName.StartImageSearch.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withTargetName(MNCTrackTargetName.KeywordDd)
            .send()
    }


    /**
     * The link position sent is the last visible list position read from the layout manager when
     * the callback runs.
     */
    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        TrackEventPattern.LoadMore.createEvent(trackingParams, conditionData)
            .withLinkPosition(lastVisibleItemPosition)
            .send()
    }


    /**
     * A merchant click is told apart from likes and more-button taps on the same pattern only by
     * its Click target status.
     */
    override fun logMerchantDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int, targetType: String) {
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetStatus(MNCTrackTargetStatus.Click)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * Once per session, like the featured-products events; search keyword, content fields,
     * property and seller are attached inside the params block.
     */
    override fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        TrackEventPattern.MerchantDdDisplayed.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withSearchKeyword()
                withContentName()
                withContentId()
                withProperty()
                withSeller()
            }
            .sendOncePerSession()
    }


    /**
     * Shares the merchant-click pattern and is marked by the Follow target status.
     */
    override fun logMerchantDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Follow)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * Shares the merchant-click pattern with the More target status and no content id.
     */
    override fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller) {
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.More)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * The more-button action is sent as the link name, with the product as target.
     */
    override fun logMoreButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, action: MNCMoreButtonAction) {
        TrackEventPattern.MoreButtonClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkName(action)
            .send()
    }


    /**
     * Content id is taken from the product's taxonomy, not from the search conditions.
     */
    override fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct) {
        TrackEventPattern.ImageSwipe.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentIdByTaxonomy(product)
            .withTargetId(product)
            .withTargetName(product)
            .send()
    }


    /**
     * The link position comes from the product's own index in the product list, so it is only as
     * accurate as that field.
     */
    override fun logProductLiked(conditionData: MNCSearchConditionData, product: MNCProduct, isLiked: Boolean) {
        TrackEventPattern.LikeButtonClicked.createEvent(trackingParams, conditionData)
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword()
            .withSortType()
            .withLinkPosition(product.indexOfProducts)
            .withProperty()
            .withSeller()
            .send()
    }


    override fun logPromotionClicked(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int, targetType: String) {
        TrackEventPattern.PromotionDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }


    override fun logPromotionDisplayed(conditionData: MNCSearchConditionData, promotion: MNCPromotion, position: Int) {
        TrackEventPattern.PromotionDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }


    /**
     * The query count type is read from the fragment, not from the search result, and also becomes
     * the screen name.
     */
    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        val queryCountType = srpFragment.queryCountTypeForLog
        // Only the five listed listing, no-result and error types send; any other type is ignored.
        when (queryCountType) {
            MNCQueryCountType.SearchListing,
            MNCQueryCountType.CategoryListing,
            MNCQueryCountType.HashtagListing,
            MNCQueryCountType.NoResult,
            MNCQueryCountType.Error -> {
                TrackEventPattern.QueryCount.createEvent(trackingParams, conditionData)
                    .withScreenName(queryCountType)
                    .withSearchKeyword()
                    .withBackfill(searchResult)
                    .withContentName()
                    .withContentId()
                    .send()
            }
            else -> {
                // Do nothing
            }
        }
    }


    /**
     * The related store is the target, with Click status and the position within the dropdown.
     */
    override fun logRelatedStoreDdClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        TrackEventPattern.RelatedStoreDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Click)
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(merchant)
            .withTargetName(merchant)
            .send()
    }


    /**
     * Carries the same target and position as the click, without a target status.
     */
    override fun logRelatedStoreDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        TrackEventPattern.RelatedStoreDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(merchant)
            .withTargetName(merchant)
            .send()
    }


    /**
     * Unlike the related-store click, it attaches the seller with Follow status instead of the
     * merchant as target and sends no position.
     */
    override fun logRelatedStoreDdLiked(conditionData: MNCSearchConditionData, merchant: MNCSeller, isLiked: Boolean) {
        TrackEventPattern.RelatedStoreDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Follow)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * A page screen view seeded with tracking params, not a fixed space id; backfill comes from
     * the search result and location from the metro location in the conditions.
     */
    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        TrackEventPattern.PageDisplayed.createScreenView(trackingParams, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .withContentName()
            .withSortType()
            .withContentId()
            .withBackfill(searchResult)
            .withLocation(conditionData.metroLocation)
            .send()
    }


    /**
     * The product is the target, along with position, property and seller.
     */
    override fun logSimilarButtonClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        TrackEventPattern.SimilarButtonClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkPosition(position)
            .withProperty()
            .withSeller()
            .send()
    }


    /**
     * The smart collection supplies both the content id and the target name.
     */
    override fun logSmartCollectionDdClicked(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        TrackEventPattern.SmartCollectionDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withLinkPosition(position)
            .withContentId(smartCollection)
            .withTargetName(smartCollection)
            .send()
    }


    /**
     * The same fields as the click, so displays and clicks share one collection identity.
     */
    override fun logSmartCollectionDdDisplayed(conditionData: MNCSearchConditionData, smartCollection: MNCSmartCollection, position: Int) {
        TrackEventPattern.SmartCollectionDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withLinkPosition(position)
            .withContentId(smartCollection)
            .withTargetName(smartCollection)
            .send()
    }


    /**
     * A null keyword is sent as an empty string, and the bucket comes from the lazily resolved
     * price-compare experiment.
     */
    override fun logStartPriceComparison(conditionData: MNCSearchConditionData) {
        TrackEventName.StartPriceCompareSearch.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withSearchKeyword(conditionData.keyword.orEmpty())
            .withBucket(priceCompareBucketId)
            .send()
    }


    /**
     * The count is read from the comparison manager's shared state at call time, so it reflects
     * items selected anywhere that manager is used.
     */
    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        TrackEventPattern.StartProductComparison.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withNum(MNCProductsComparisonManager.productCount)
            .send()
    }


    /**
     * Sends only what the pattern and condition data provide; no config or position fields are
     * attached.
     */
    override fun logSurveyDdClicked(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        TrackEventPattern.SurveyDdClicked.createEvent(trackingParams, conditionData)
            .send()
    }


    /**
     * Like the survey click, only the base fields are sent.
     */
    override fun logSurveyDdClosed(conditionData: MNCSearchConditionData, config: MNCQuestionnaireConfig, position: Int) {
        TrackEventPattern.SurveyDdClosed.createEvent(trackingParams, conditionData)
            .send()
    }


    /**
     * The product's own id and title are sent, a null title as an empty string, and property
     * fields come from the product rather than the conditions.
     */
    override fun logVideoDdClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isPlaying: Boolean, isClickOnVideo: Boolean) {
        // Resolves the target status: a tap on a playing video sends "play", a tap on a paused one
        // sends "pause", and any tap elsewhere in the card sends "item" whatever the play state.
        val targetStatus = when {
            isClickOnVideo && isPlaying -> "play"
            isClickOnVideo && !isPlaying -> "pause"
            else -> "item"
        }

        TrackEventPattern.VideoDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(product.id)
            .withTargetName(product.title.orEmpty())
            .withTargetStatus(targetStatus)
            .withLinkPosition(position)
            .withProperty(product)
            .send()
    }


    /**
     * The target status is "autoplay" when the card starts playing by itself and "stop" otherwise.
     */
    override fun logVideoDdDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, isAutoPlay: Boolean) {
        TrackEventPattern.VideoDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(product.id)
            .withTargetName(product.title.orEmpty())
            .withTargetStatus(if (isAutoPlay) "autoplay" else "stop")
            .withLinkPosition(position)
            .withProperty(product)
            .send()
    }


    /**
     * Sends the caller's view percentage as given, with the same product target and position
     * fields as the video click.
     */
    override fun logVideoDdViewStatus(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int, viewPercentage: Int) {
        TrackEventPattern.VideoDdViewStatus.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(product.id)
            .withTargetName(product.title.orEmpty())
            .withViewPercentage(viewPercentage)
            .withLinkPosition(position)
            .withProperty(product)
            .send()
    }

}
