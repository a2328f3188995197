package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.fragments.ECListingQAFragment
import com.yahoo.mobile.client.android.ecauction.models.CmsFlashNewsConfig
import com.yahoo.mobile.client.android.ecauction.models.ECFavoriteSellerIdList
import com.yahoo.mobile.client.android.ecauction.models.ECListingBidInfo
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestion
import com.yahoo.mobile.client.android.ecauction.models.ECListingQAQuestions
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategories
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListings
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRegStatus
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisementTables
import com.yahoo.mobile.client.android.ecauction.models.MetroExpressLocation
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLPostBody
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.privobex.android.sdk.authentication.identity.Identity

/**
 * This provide interfaces to REST api backend service.
 *
 * Here are some instruction to define new apis:
 *  1. API Name Style:
 *     use underscore to separate words, and verb use letter lowercase
 */
object ApiClient {

    /**
     * One shared key for the listing id, so every listing call puts the id under the same literal.
     */
    private const val LISTING_ID_PARAMETER = "\$LISTING_ID\$"

    // ==================================================================
    // API: Get favorite sellers id list
    // ==================================================================
    fun getFavoriteSellersIds(offset: Int, pageSize: Int): Single<ECFavoriteSellerIdList> {
        val queryParams = mapOf(
                "offset" to offset.toString(),
                "limit" to pageSize.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_favorite_sellers_id",
                queryParams,
                ECFavoriteSellerIdList::class.java,
                "favoriteSellerList")
    }

    /**
     * Fetches the first page, then the remaining pages in parallel on the io scheduler, and folds
     * every page's ids into one ECFavoriteSellerIdList. The rails are merged by sequential(), so
     * later pages can be appended in any order, not page order. The reduce step runs after the
     * merge, one result at a time.
     */
    fun getFavoriteSellersIdCollection(): Single<ECFavoriteSellerIdList> {
        // Load favorite seller id collection in parallel
        val idList = ECFavoriteSellerIdList()
        // One value serves both as the limit of each request and as the step used to compute page
        // offsets.
        val pageSize = 100
        // The first page must finish before the others start, because its count decides how many
        // more pages to request. An error on any page fails the whole Single.
        return getFavoriteSellersIds(0, pageSize)
                .doOnSuccess { favoriteSellerList ->
                    idList.count = favoriteSellerList.count
                    // If idList.itemIdList is null, addAll is skipped and these ids are not
                    // collected.
                    idList.itemIdList?.addAll(favoriteSellerList.itemIdList ?: listOf())
                }
                .toFlowable()
                .flatMapIterable { favoriteSellerList ->
                    val count = favoriteSellerList.count

                    // Ceiling division gives the total number of pages. For example, count 250
                    // with pageSize 100 gives (250 + 99) / 100 = 3 pages, and count 0 gives 0.
                    val calRecord = (count + pageSize - 1) / pageSize

                    // Page 0 came from the first request, so only pages 1 until calRecord
                    // (exclusive) are fetched here. For 3 pages that is 1 and 2. With one page or
                    // fewer the range is empty and only the first result is emitted.
                    1.until(calRecord)
                }
                .parallel()
                .runOn(Schedulers.io())
                .flatMap { page ->
                    getFavoriteSellersIds(page * pageSize, pageSize).toFlowable()
                }
                .sequential()
                .reduce(idList) { target: ECFavoriteSellerIdList, result: ECFavoriteSellerIdList ->
                    target.itemIdList?.addAll(result.itemIdList ?: listOf())
                    target.count += result.count
                    target
                }
                .doOnSuccess { idList ->
                    Log.d("ApiClient", "getFavoriteSellersIdCollection: Get all favorite seller's id: ${idList.itemIdList?.size}")
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * doOnError only runs the handler as a side effect. The error still reaches the subscriber.
     */
    fun getFlashNews(): Single<CmsFlashNewsConfig> {
        return RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("auction_lp_flashnews_module", "d1"),
                CmsFlashNewsConfig::class.java,
                "/result/module_setting/sections/m1/grids")
                .doOnError(flashNewsErrorHandler)
    }

    // ==================================================================
    // API: Get followed items id list
    // ==================================================================
    fun getFollowedItemsId(offset: Int, pageSize: Int): Single<ECWatchIdList> {
        val queryParams = mapOf(
                "offset" to offset.toString(),
                "limit" to pageSize.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_followed_items_id",
                queryParams,
                ECWatchIdList::class.java,
                "watchlist")
    }

    /**
     * Same paging scheme as getFavoriteSellersIdCollection: the first page sets the count, then
     * pages 1 until the page total are fetched in parallel. Their ids are appended in arrival
     * order.
     */
    fun getFollowedItemsIdCollection(): Single<ECWatchIdList> {
        // Load watch list id collection in parallel
        val idList = ECWatchIdList()
        val pageSize = 100
        return getFollowedItemsId(0, pageSize)
                .doOnSuccess { watchIdList ->
                    idList.count = watchIdList.count
                    idList.itemIdList?.addAll(watchIdList.itemIdList ?: listOf())
                }
                .toFlowable()
                .flatMapIterable { favoriteSellerList ->
                    val count = favoriteSellerList.count

                    // For example, count 250 with pageSize 100 gives 3 pages, so pages 1 and 2 are
                    // still to fetch.
                    val calRecord = (count + pageSize - 1) / pageSize

                    1.until(calRecord)
                }
                .parallel()
                .runOn(Schedulers.io())
                .flatMap { page ->
                    getFollowedItemsId(page * pageSize, pageSize).toFlowable()
                }
                .sequential()
                .reduce(idList) { target: ECWatchIdList, result: ECWatchIdList ->
                    target.itemIdList?.addAll(result.itemIdList ?: listOf())
                    target.count += result.count
                    target
                }
                .doOnSuccess {
                    Log.d("ApiClient", "getFollowedItemsIdCollection: Get all watch item's id: ${it.itemIdList?.size}")
                }
                .subscribeOn(Schedulers.io())
    }

    fun getFreeAdvertisementTable(): Single<FreeAdvertisementTables> {
        return RestApiRequestFactory.createGetRequestSingle(
                "free_ad_table",
                mapOf("property" to "auction2"),
                FreeAdvertisementTables::class.java)
    }

    /**
     * Get in-booth related listings of a seller by hash tags
     * @param sellerEcId seller id
     * @param hashTags hash tags to search with
     */
    fun getInBoothRelatedListings(sellerEcId: String, hashTags: List<String>): Single<MNCSearchResult> {
        val data = SearchConditionDataHelper.newInstance()
        data.keyword = composeHashTagsToQueryArgument(hashTags)
        data.backfill = 1
        data.seller = MNCSeller.buildSeller { builder ->
            builder.sellerId = sellerEcId
            builder.used = true
            builder.new = true
            builder.checkPoint = true
            builder.onlyPickUp = true
        }
        data.extraCriteria = MNCExtraCriteria().apply {
            put("searchChain", "auction")
            put("spaceId", 964310632L.toString())
            put("offset", 0.toString())
            put("hits", 7.toString())
            put("ad", 0.toString())
            put("advsearch", 1.toString())
        }
        // The default filter set is applied first, so the in-booth filter added next goes on top
        // of the defaults.
        data.applyDefaultFilterSet()
        data.filterSet.updateFilter(MNCUiFilter.buildUiFilter {
            it.configBuilder = InBoothSearchConditionFilter
        })


        // No subscribeOn here, so the emitter runs on the thread that subscribes, unlike the
        // live-room calls.
        return Single.create(InBoothRelatedListingsEmitter(data))
    }

    // ==================================================================
    // API: Get listing bid information with listing id list
    // ==================================================================
    fun getListingBidInfo(listingId: String, withDetail: Boolean, offset: Int, limit: Int): Single<ECListingBidInfo> {
        val queryParams = mapOf(
                LISTING_ID_PARAMETER to listingId,
                "showAll" to if (withDetail) "1" else "0",
                "offset" to offset.toString(),
                "limit" to limit.toString()
        )
        return RestApiRequestFactory.createGetRequestSingle(
                "get_listing_bid_info",
                queryParams,
                ECListingBidInfo::class.java)
    }

    // ==================================================================
    // API: Get listing QA questions
    // ==================================================================
    fun getListingQAQuestions(offset: Int, limit: Int, type: ECConstants.OrderViewType,
                              filterType: ECListingQAFragment.QuizFilterType?): Single<ECListingQAQuestions> {
        val queryParams = mutableMapOf<String, String>()
        // With a null filterType, or any other enum value, no status parameter is sent.
        filterType?.let {
            when (filterType) {
                ECListingQAFragment.QuizFilterType.ALL -> {
                    queryParams["status"] = "all"
                }
                ECListingQAFragment.QuizFilterType.NO_REPLY -> {
                    queryParams["status"] = "no_reply"
                }
                ECListingQAFragment.QuizFilterType.REPLY -> {
                    queryParams["status"] = "reply"
                }
                else -> {
                }
            }
        }
        // Every request uses a fixed 180-day window sorted by create time, newest first. Only
        // offset and limit change between pages.
        queryParams["day"] = "180"
        queryParams["sortBy"] = "createtime"
        queryParams["sortOrder"] = "DESC"
        queryParams["offset"] = offset.toString()
        queryParams["limit"] = limit.toString()

        // Only BUYER uses the buyer endpoint. Every other view type gets the seller questions.
        return if (type == ECConstants.OrderViewType.BUYER) {
            RestApiRequestFactory.createGetRequestSingle(
                    "get_listing_qa_buyer_questions",
                    queryParams,
                    ECListingQAQuestions::class.java,
                    "qnaList")
        } else {
            RestApiRequestFactory.createGetRequestSingle(
                    "get_listing_qa_seller_questions",
                    queryParams,
                    ECListingQAQuestions::class.java,
                    "qnaList")
        }
    }

    fun getListingQuestionDetail(listingId: String, questionId: String, isLogin: Boolean, withRating: Boolean): Single<ECListingQAQuestion> {
        val pathParams = mapOf(
                "property" to "auction2",
                LISTING_ID_PARAMETER to listingId,
                "\$QUESTION_ID\$" to questionId,
                "withRating" to if (withRating) "1" else "0"
        )
        // The auth variant is chosen only when isLogin is true. The parameters are the same for
        // both.
        return RestApiRequestFactory.createGetRequestSingle(
                if (isLogin) "get_listing_qa_question_detail_auth" else "get_listing_qa_question_detail",
                pathParams,
                ECListingQAQuestion::class.java,
                "qna")
    }

    fun getListingQuestions(listingId: String, offset: Int, limit: Int, isLogin: Boolean, withRating: Boolean): Single<ECListingQAQuestions> {
        val pathParams = mapOf(
                "property" to "auction2",
                LISTING_ID_PARAMETER to listingId,
                "offset" to offset.toString(),
                "limit" to limit.toString(),
                "withRating" to if (withRating) "1" else "0"
        )
        // Same endpoint switch as the question detail: isLogin selects the auth variant.
        return RestApiRequestFactory.createGetRequestSingle(
                if (isLogin) "get_listing_qa_question_auth" else "get_listing_qa_question",
                pathParams,
                ECListingQAQuestions::class.java,
                "qnaList")
    }

    fun getLiveCategories(): Single<ECLiveCategories> {
        return RestApiRequestFactory.createGetRequestSingle(
                apiName = "live_categories",
                responseClass = ECLiveCategories::class.java
        )
    }

    fun getLiveHost(hostID: String): Single<ECLiveHost> {
        // subscribeOn moves the emitter's work off the subscribing thread onto the io scheduler.
        return Single.create(LiveHostEmitter(hostID))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveIdentity(): Single<Identity> {
        return Single.create(LiveIdentityEmitter)
                .subscribeOn(Schedulers.io())
    }

    // User register status
    fun getLiveRegStatus(): Single<ECLiveRegStatus> {
        val queryMapsDefault = mapOf(
                "userId" to "me"
        )
        // The flag is read on every call, so the endpoint follows the current feature setting.
        return RestApiRequestFactory.createGetRequestSingle(
                apiName = if (FeatureControlUtils.isEnablePowerPack()) "live_reg_status_v2" else "live_reg_status",
                queryParams = queryMapsDefault,
                responseClass = ECLiveRegStatus::class.java
        )
    }

    fun getLiveRoom(roomId: String): Single<ECLiveRoom> {
        return Single.create(LiveRoomEmitter(roomId))
                .subscribeOn(Schedulers.io())
    }

    /**
     * Null or empty strings and lists, and zero or negative numbers, are left out of the query, so
     * the server's own defaults apply. Only type is always sent.
     */
    fun getLiveRoomList(hostId: String? = null, status: String? = null, promo: List<String>? = null,
                        beginTsFrom: String? = null, beginTsTo: String? = null, offset: Int = 0,
                        limit: Int = 0, type: String? = "studio", sortBy: String? = null, fields: String? = null,
                        appListingId: String? = null, liveCategoryId: Int = 0): Single<ECLiveRooms> {
        val queryParams = mutableMapOf<String, String?>()
        if (!hostId.isNullOrEmpty()) {
            queryParams["hostId"] = hostId
        }
        if (!status.isNullOrEmpty()) {
            queryParams["status"] = status
        }
        if (!promo.isNullOrEmpty()) {
            // Several promo values are sent as one comma-separated parameter, for example "a,b".
            queryParams["promo"] = promo.joinToString(",")
        }
        if (!beginTsFrom.isNullOrEmpty() || !beginTsTo.isNullOrEmpty()) {
            // Both bounds are joined with a dash into one value. For example, "100" and "200" give
            // "100-200".
            queryParams["beginTs"] = "$beginTsFrom-$beginTsTo"
        }
        if (!sortBy.isNullOrEmpty()) {
            // The given field is sent with a leading dash. For example, "beginTs" becomes
            // "-beginTs".
            queryParams["sortBy"] = "-$sortBy"
        }
        if (!fields.isNullOrEmpty()) {
            queryParams["fields"] = fields
        }
        if (liveCategoryId > 0) {
            queryParams["liveCategoryId"] = liveCategoryId.toString()
        }
        if (!appListingId.isNullOrEmpty()) {
            queryParams["appListingId"] = appListingId
        }
        if (offset > 0) {
            queryParams["offset"] = offset.toString()
        }
        if (limit > 0) {
            queryParams["limit"] = limit.toString()
        }
        // Written even when type is null, unlike the optional parameters above.
        queryParams["type"] = type
        Log.d("ApiClient", "QueryRestApiUrl: GET $queryParams")
        return RestApiRequestFactory.createGetRequestSingle(
                "live_rooms", queryParams, ECLiveRooms::class.java)
    }

    fun getLiveRoomListing(roomId: String, listingId: String): Single<ECLiveListing> {
        return Single.create(LiveRoomListingEmitter(roomId, listingId))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveRoomListings(roomId: String?): Single<ECLiveListings> {
        return Single.create(LiveRoomListingsEmitter(roomId))
                .subscribeOn(Schedulers.io())
    }

    fun getLiveRoomsWithListing(status: String, listingId: String): Single<ECLiveRooms> {
        // Positional call. listingId goes to appListingId, and offset, limit and liveCategoryId of
        // 0 are left out of the query.
        return getLiveRoomList(
                null, status, null, null, null, 0, 0, "studio", null, null, listingId, 0)
    }

    fun getMetroExpressLocation(): Single<MetroExpressLocation> {
        return RestApiRequestFactory.createGetRequestSingle(
                "metro_express",
                mapOf("service" to "logistics", "fields" to "all"),
                MetroExpressLocation::class.java)
    }

    // ==================================================================
    // API: Get multiple product detail
    // ==================================================================
    fun getMultiProductDetail(ids: List<String>, withDetail: Boolean): Single<List<ECProductDetail>> {
        // Fails at once with error type 2, so an empty id list never reaches the network.
        if (ArrayUtils.isEmpty(ids)) {
            return Single.error(
                    ApiRequestException().also {
                        it.type = 2
                        it.description = "Invalid parameters, ids should not be empty"
                    }
            )
        }

        // withDetail only switches the view value sent in the GraphQL body. The ids are passed
        // unchanged.
        val view = if (withDetail) {
            ECConstants.ProductViewType.DETAIL.value
        } else {
            ECConstants.ProductViewType.DEFAULT.value
        }
        val graphQLRequest = GraphQLPostBody(mapOf(
                "ids" to ids,
                "view" to view
        ))
        return graphQLService.getMultipleProductDetail(graphQLRequest).map(multiProductDetailMapper)
    }

}
