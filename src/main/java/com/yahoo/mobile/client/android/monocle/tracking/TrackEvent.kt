/*
 * Builds one analytics record: chained with* methods put string pairs into args, each returning
 * the same instance, and a later call for the same key replaces the earlier value. Many overloads
 * derive their value from the MNCSearchConditionData, MNCTrackingParams or app property given at
 * construction, substituting fixed fallbacks such as "na" or "all" for null data. send() passes
 * args to the delegate as an event, or as a screen view followed by an event. The file-level
 * currentSpaceId is shared by all instances: screen views set it and every event send reads it, so
 * an event carries the space of the latest screen view, not its own params.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCAd
import com.yahoo.mobile.client.android.monocle.model.MNCBackfill
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.model.getI13nTags
import com.yahoo.mobile.client.android.monocle.model.getI13nThemeIds
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.getI13nSortName
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.uimodel.stringFilters
import java.util.Locale

class TrackEvent(
    val eventName: String,
    private val type: MNCTrackEventType,
    private val conditionData: MNCSearchConditionData,
    private val trackingParams: MNCTrackingParams,
    private val appProperty: MNCAppProperty,
    private val trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate
) {
    private val gson by lazy { Gson() }
    /**
     * Insertion-ordered parameters sent as-is by both send paths.
     */
    private val args = mutableMapOf<String, String>()

    private fun sendAsEvent(trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate) {
        // Uses the shared currentSpaceId, so a plain event reports the space of the latest screen
        // view, or 0 before any.
        trackingDelegate.logEvent(eventName, currentSpaceId, true, args, null, null)
    }

    @Suppress("SameParameterValue")
    private fun sendAsScreenView(trackingDelegate: MonocleEnvironment.IMNCTrackingDelegate) {
        // Set the space ID of a newly appeared screen as the current space ID, then, log the screen view.
        currentSpaceId = trackingParams.spaceId
        trackingDelegate.logScreenView(eventName, currentSpaceId, true, args, null, null)
    }

    fun send() {
        // When the condition data disables logging, everything collected so far is discarded.
        if (!conditionData.uiSpec.shouldLogI13n) {
            return
        }

        when (type) {
            MNCTrackEventType.Event -> sendAsEvent(trackingDelegate)
            MNCTrackEventType.ScreenView -> {
                // At first, log as a screen view, and then, log again as a general event.
                currentSpaceId = trackingParams.spaceId
                sendAsScreenView(trackingDelegate)
                // The follow-up event reuses the same args and the space id just set by the screen
                // view.
                sendAsEvent(trackingDelegate)
            }
        }
    }

    fun withBackfill(searchResult: MNCSearchResult?) = apply {
        val backFill: MNCBackfill? = searchResult?.backFill?.firstOrNull()
        // Lowercased status of the first backfill entry; "0" when the result, list, entry or
        // status is missing.
        val value = backFill?.status?.name?.lowercase(Locale.ENGLISH) ?: "0"
        args["backfill"] = value
    }

    fun withBucket(bucket: String) = apply {
        args["bucket"] = bucket
    }

    fun withBucketName(name: String) = apply {
        args["test"] = name
    }

    fun withCcode(code: String?) = apply {
        args["ccode"] = code ?: "na"
    }

    fun withContentCatPath(value: String) = apply {
        args["content_catpath"] = value
    }

    fun withContentId() = apply {
        // Seller wins over cluster, which wins over category, e.g. a seller search within a
        // category reports the seller id.
        val value = when {
            conditionData.hasSeller -> conditionData.seller?.id ?: "na"
            conditionData.hasCluster -> conditionData.cluster ?: "na"
            conditionData.hasCategory -> conditionData.category?.id ?: "all"
            else -> "all"
        }
        args["content_id"] = value
    }

    fun withContentIdByTaxonomy(product: MNCProduct) = apply {
        // Sas uses taxonomy categories, other properties category ids, joined with "_": ["1",
        // "23"] gives "1_23", an empty list "".
        val categories = if (appProperty == MNCAppProperty.Sas) {
            product.taxonomyCategories
        } else {
            product.categoryIds
        }
        args["content_id"] = categories.joinToString("_")
    }

    fun withContentIdByCidClv() = apply {
        // With no category the key is left untouched, keeping any earlier value.
        conditionData.category?.let {
            args["content_id"] = "${it.level}_${it.id}"
        }
    }

    fun withContentName(excludeSeller: Boolean = false) = apply {
        val value = when {
            // excludeSeller skips the seller branch; for categories the extra display name is
            // preferred over the category title.
            !excludeSeller && conditionData.hasSeller -> conditionData.seller?.storeName ?: "na"
            conditionData.hasCluster -> conditionData.cluster ?: "na"
            conditionData.hasCategory -> conditionData.categoryExtra?.displayName
                ?: conditionData.category?.title ?: "na"
            else -> "全部分類"
        }
        args["content_name"] = value
    }

    fun withContentType(value: String) = apply {
        args["content_type"] = value
    }

    fun withContentType() = apply {
        // Unlike withContentId, seller scope is not considered here.
        args["content_type"] = when {
            conditionData.hasCluster -> "cluster"
            conditionData.hasCategory -> "category"
            else -> "all"
        }
    }

    fun withExcludeKeywords(value: String) = apply {
        args["exclude_keywords"] = value
    }

    fun withFilters() = apply {
        args["filter"] = conditionData.filterSet.stringFilters()
    }

    fun withLinkName(value: String) = apply {
        args["link_name"] = value
    }

    fun withLinkPosition(position: Int) = apply {
        args["link_position"] = position.toString()
    }

    fun withLinkType(value: String?) = apply {
        args["link_type"] = value ?: "na"
    }

    fun withLocation(metroLocation: MNCMetroLocation?) = apply {
        val targetCity = metroLocation?.city
        val targetDistrict = metroLocation?.district
        // Written only when both parts exist, e.g. city "A" and district "B" give "A_B".
        if (targetCity != null && targetDistrict != null) {
            args["loccity"] = "${targetCity}_$targetDistrict"
        }
    }

    fun withMaxPrice(value: String) = apply {
        args["max_price"] = value
    }

    fun withMinPrice(value: String) = apply {
        args["min_price"] = value
    }

    /**
     * Joins code and count with a comma, e.g. "x" and 12 give "x,12".
     */
    fun withNum(code: String, itemCount: Int) = apply {
        args["num"] = "$code,$itemCount"
    }

    fun withPrice() = apply {
        // Only the price-range filter is serialized, unlike withFilters.
        args["price"] = conditionData.filterSet.stringFilters(MNCUiFilter.Type.PriceRange)
    }

    fun withProperty() = apply {
        args["property"] = appProperty.name.lowercase(Locale.ENGLISH)
    }

    fun withScreenName() = apply {
        args["screen_name"] = trackingParams.screenName
    }

    fun withSearchKeyword() = apply {
        // NOTE: keyword may be null
        val value = if (conditionData.nddGroupId.orEmpty().isEmpty()) (conditionData.keyword ?: "") else "dedup"
        args["search_keyword"] = value
    }

    fun withSeller() = apply {
        // Only the Sas property writes this key; otherwise it stays unset, unlike
        // withSeller(seller), which writes "na".
        if (appProperty == MNCAppProperty.Sas) {
            val value = if (conditionData.hasSeller) {
                conditionData.seller?.id ?: "na"
            } else {
                "shopping"
            }
            args["seller"] = value
        }
    }

    fun withSortType() = apply {
        args["sort_type"] = conditionData.getI13nSortName()
    }

    fun withSortTypeByHasFilter() = apply {
        // "true" when any filter other than the sort type has changed.
        args["sort_type"] = if (conditionData.isFilterChangedExceptSortType()) {
            "true"
        } else {
            "false"
        }
    }

    fun withSpaceId() = apply {
        args["space_id"] = trackingParams.spaceId.toString()
    }

    fun withTargetId(id: String) = apply {
        args["target_id"] = id
    }

    fun withTargetId(category: MNCCategory?) = apply {
        args["target_id"] = category?.id ?: "all"
    }

    fun withTargetId(campaign: MNCCampaign) = apply {
        args["target_id"] = campaign.id
    }

    fun withTargetId(product: MNCProduct) = apply {
        args["target_id"] = product.id
    }

    fun withTargetId(merchant: MNCSeller) = apply {
        args["target_id"] = merchant.id
    }

    fun withTargetId(product: MNCPriceCompareProduct) = apply {
        args["target_id"] = product.hashedTitle ?: "na"
    }

    fun withTargetId(promotion: MNCPromotion) = apply {
        args["target_id"] = promotion.url ?: "na"
    }

    fun withTargetName(value: String) = apply {
        args["target_name"] = value
    }

    fun withTargetName(category: MNCCategory?) = apply {
        args["target_name"] = category?.title ?: "全部分類"
    }

    fun withTargetName(targetName: MNCTrackTargetName) = apply {
        args["target_name"] = targetName.i13nValue
    }

    fun withTargetName(campaign: MNCCampaign) = apply {
        args["target_name"] = campaign.title ?: "na"
    }

    fun withTargetName(product: MNCProduct) = apply {
        args["target_name"] = product.title ?: "na"
    }

    fun withTargetName(product: MNCPriceCompareProduct) = apply {
        args["target_name"] = product.title ?: "na"
    }

    fun withTargetName(merchant: MNCSeller) = apply {
        args["target_name"] = merchant.storeName
    }

    fun withTargetName(promotion: MNCPromotion) = apply {
        args["target_name"] = promotion.title ?: "na"
    }

    fun withTargetStatus(status: String) = apply {
        args["target_status"] = status
    }

    fun withTargetStatus(status: MNCTrackTargetStatus) = apply {
        args["target_status"] = status.i13nValue
    }

    fun withTargetType() = apply {
        args["target_type"] = when {
            // Three cases: store or seller scope with a category or cluster, store or seller scope
            // alone, and anything else.
            conditionData.isInStoreOrSeller() -> if (conditionData.isInCategoryOrCluster()) {
                "搜尋分類"
            } else {
                "搜尋全店"
            }
            else -> "搜尋全站"
        }
    }

    fun withTargetType(type: String) = apply {
        args["target_type"] = type
    }

    fun withTargetType(type: MNCTrackTargetType?) = apply {
        args["target_type"] = type?.i13nValue ?: "na"
    }

    fun withTargetType(ads: MNCAd?) = apply {
        // A null ad leaves target_type unset.
        ads ?: return@apply
        // Flags join in this fixed order, e.g. top ad plus highlight gives "mpsf,mbf"; no flags
        // give "".
        val type = mutableListOf<String>()
        type.apply {
            if (ads.isTopAD) add("mpsf")
            if (ads.isAD) add("msrf")
            if (ads.isHighlight) add("mbf")
            if (ads.isDynamicAD) add("mds")
        }
        args["target_type"] = type.joinToString(",")
    }

    fun withTime(value: Long) = apply {
        args["time"] = value.toString()
    }

    fun withUrl(product: MNCProduct) = apply {
        args["url"] = product.itemUrl ?: "na"
    }

    fun withUrl(product: MNCPriceCompareProduct) = apply {
        args["url"] = product.itemUrl ?: "na"
    }

    fun withViewPercentage(percent: Int) = apply {
        args["view_percentage"] = percent.toString()
    }

    fun withSortType(sortType: String) = apply {
        args["sort_type"] = sortType
    }

    fun withLinkName(displayMode: MNCDisplayMode) = apply {
        args["link_name"] = displayMode.name.lowercase(Locale.ENGLISH)
    }

    fun withLinkName(type: MNCSimilarProductsSortType) = apply {
        val value = when (type) {
            MNCSimilarProductsSortType.Relevant -> "排序_相關度"
            MNCSimilarProductsSortType.PriceAsc -> "排序_價格低到高"
            MNCSimilarProductsSortType.PriceDesc -> "排序_價格高到低"
        }
        args["link_name"] = value
    }

    fun withLinkName(action: MNCMoreButtonAction) = apply {
        args["link_name"] = action.name.lowercase(Locale.ENGLISH)
    }

    fun withLinkName(type: MNCFilterType) = apply {
        val value = type.i13nValue
        args["link_name"] = value
    }

    fun withPrice(product: MNCProduct) = apply {
        // Product price goes under "price", while the price-compare overload writes
        // "current_price".
        args["price"] = product.currentPrice.toString()
    }

    fun withPrice(product: MNCPriceCompareProduct) = apply {
        args["current_price"] = product.price ?: "na"
    }

    fun withProperty(product: MNCProduct?) = apply {
        val value = product?.property?.value ?: "na"
        args["property"] = value
    }

    fun withBackfill(hasCrossPropertyBackfill: Boolean, hasMerchantBackfill: Boolean) = apply {
        // Both kinds present gives the combined value "cross&dd".
        val value = when {
            hasCrossPropertyBackfill && hasMerchantBackfill -> "cross&dd"
            hasCrossPropertyBackfill -> "cross"
            hasMerchantBackfill -> "storedd"
            else -> "0"
        }
        args["backfill"] = value
    }

    fun withLinkPosition(value: String) = apply {
        args["link_position"] = value
    }

    fun withLinkPosition(position: Int, total: Int) = apply {
        // Shifts a zero-based position to one-based, e.g. 0 of 20 gives "1,20"; the single-Int
        // overload sends the position unchanged.
        args["link_position"] = "${position + 1},$total"
    }

    fun withNum(value: Int) = apply {
        args["num"] = value.toString()
    }

    fun withScreenName(type: MNCQueryCountType) = apply {
        // Listing types prefix "query_count" with the params' event prefix; NoResult picks a booth
        // name through isInBooth; unlisted types give "none".
        val value = when (type) {
            MNCQueryCountType.SearchListing,
            MNCQueryCountType.CategoryListing,
            MNCQueryCountType.HashtagListing -> trackingParams.eventPrefix + "query_count"
            MNCQueryCountType.NoResult -> if (trackingParams.isInBooth()) {
                "ssdk_booth_searchnoresult_query_count"
            } else {
                "ssdk_searchnoresult_query_count"
            }
            MNCQueryCountType.Error -> "ssdk_searcherror_query_count"
            else -> "none"
        }
        args["screen_name"] = value
    }

    fun withSearchKeyword(value: String) = apply {
        args["search_keyword"] = value
    }

    fun withSearchKeyword(item: MNCSuggestionItemData) = apply {
        args["search_keyword"] = item.displayPrimaryText
    }

    fun withSeller(seller: MNCSeller?) = apply {
        // Seller id wins; without one, Sas gets "shopping" and other properties "na".
        val value = seller?.id ?: when (appProperty) {
            MNCAppProperty.Sas -> "shopping"
            else -> "na"
        }
        args["seller"] = value
    }

    fun withSeller(product: MNCPriceCompareProduct) = apply {
        args["seller"] = product.providerId ?: "na"
    }

    fun withSeller(value: String) = apply {
        args["seller"] = value
    }

    fun withContentType(item: MNCSuggestionItemData) = apply {
        args["content_type"] = item.displaySecondaryText ?: ""
    }

    fun withContentId(category: MNCCategory?) = apply {
        args["content_id"] = category?.id ?: "all"
    }

    fun withContentId(product: MNCProduct) = apply {
        args["content_id"] = product.id
    }

    fun withContentId(value: String) = apply {
        args["content_id"] = value
    }

    fun withContentId(smartCollection: MNCSmartCollection?) = apply {
        // A null collection gives an empty string.
        args["content_id"] = smartCollection?.let { getI13nThemeIds(it) } ?: ""
    }

    fun withContentName(category: MNCCategory?) = apply {
        // Only whether a category exists matters, not which one.
        args["content_name"] = if (category != null) "分類" else "全店"
    }

    fun withContentName(value: String) = apply {
        args["content_name"] = value
    }

    fun withContentName(item: MNCSuggestionItemData) = apply {
        // trim drops the trailing space left when the secondary text is null.
        args["content_name"] =
            "${item.displayPrimaryText} ${item.displaySecondaryText ?: ""}".trim()
    }

    fun withTargetName(smartCollection: MNCSmartCollection?) = apply {
        args["target_name"] = smartCollection?.let { getI13nTags(it) } ?: ""
    }

    companion object {
        const val TAG = "MNCTracker"
    }
}

/**
 * Process-wide space id read by every event send; 0 until the first screen view sets it.
 */
internal var currentSpaceId = 0L

internal fun MNCTrackingParams?.isInBooth(): Boolean {
    // True only when the event prefix equals one of the three booth listing prefixes.
    return this?.eventPrefix in listOf(
        // Search page
        TrackEventPrefix.BoothSearchListing.value,
        // Search page filter by hashtag
        TrackEventPrefix.BoothHashtagListing.value,
        // Search page filter by Category
        TrackEventPrefix.BoothCategoryListing.value,
    )
}
