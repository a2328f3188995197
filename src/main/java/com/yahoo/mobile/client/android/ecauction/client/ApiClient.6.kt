package com.yahoo.mobile.client.android.ecauction.client

import androidx.annotation.IntRange
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.fromJson
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.BadgeSetting
import com.yahoo.mobile.client.android.ecauction.models.ECBadge
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms
import com.yahoo.mobile.client.android.ecauction.models.ECMyAuctionCmsBanner
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.ECOrders
import com.yahoo.mobile.client.android.ecauction.models.ECPermissionCheckResult
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECReport
import com.yahoo.mobile.client.android.ecauction.models.Followers
import com.yahoo.mobile.client.android.ecauction.models.MultipleSellerDetails
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.models.OrdersCount
import com.yahoo.mobile.client.android.ecauction.models.PrismBrowsingHistory
import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItems
import com.yahoo.mobile.client.android.ecauction.models.prism.PrismStream
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLPostBody
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import com.yahoo.mobile.client.android.ecauction.util.CacheUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.worker.EscrowStatus
import com.yahoo.mobile.client.android.ecauction.worker.OrderStatus
import com.yahoo.mobile.client.android.ecauction.worker.PaymentStatus
import com.yahoo.mobile.client.android.ecauction.worker.PaymentType
import com.yahoo.mobile.client.android.ecauction.worker.ShippingStatus
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class ApiClient {
    companion object {
        @JvmField
        internal val BY_PASS_PERMISSION_CHECK_INSTANCE = ECPermissionCheckResult().apply {
            report = ECReport(0)
        }
    }

    fun getMyAuctionCmsBanner(): Single<ECMyAuctionCmsBanner> {
        // A cached banner short-circuits the request. The network is hit only when the cache
        // yields no parsable banner.
        val cache = CacheUtils.getCache(CacheUtils.CacheConfig.MyAuctionCmsBanner)
        val data = cache.fromJson(ECMyAuctionCmsBanner::class.java)

        return when {
            data != null -> Single.just(data)
            else -> RestApiRequestFactory.createGetRequestSingle(
                "get_cms_content",
                getCmsQueryParams("app_auc_myauction_banner", "d1"),
                ECMyAuctionCmsBanner::class.java
            )
        }
    }

    fun getMultiSellersDetail(ecids: List<String>): Single<MultipleSellerDetails> {
        when {
            ecids.isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the list of ECIDs can not be empty"
                }
                return Single.error(e)
            }

            // A List<String> coming from Java can still hold nulls at runtime. The empty check
            // above runs first so each case gets its own description.
            ecids.filterNotNull().isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the ecids list are composed of null items"
                }
                return Single.error(e)
            }

            else -> {
                val validEcids = ecids.filterNotNull()
                // The limit equals the number of ids, so one page at offset 0 covers every
                // requested seller, e.g. 3 ids give limit 3.
                val postBody = GraphQLPostBody(
                    mapOf(
                        "ecids" to validEcids,
                        "offset" to 0,
                        "limit" to validEcids.size,
                        "view" to "detail"
                    )
                )
                return getGraphQLService().getMultipleSellersDetail(postBody)
                    .map { response ->
                        MultipleSellerDetails().apply {
                            // A null response at any level leaves sellersDetail null rather than
                            // empty. If an ecid repeats, toMap keeps the last entry.
                            sellersDetail = response.data?.user?.list?.map { details ->
                                details.ecid to details
                            }?.toMap()
                        }
                    }
            }
        }
    }

    fun getMultipleUsersBadge(ecids: List<String>): Single<List<ECBadge>> {
        when {
            ecids.isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the list of ECIDs can not be empty"
                }
                return Single.error(e)
            }

            ecids.filterNotNull().isEmpty() -> {
                val e = ApiRequestException().apply {
                    type = 2
                    description = "Invalid parameter, the ecids list are composed of null items"
                }
                return Single.error(e)
            }

            else -> {
                val validEcids = ecids.filterNotNull()
                val postBody = GraphQLPostBody(
                    mapOf(
                        "ids" to validEcids
                    )
                )
                // A missing seller list makes fromIterable throw, so the Single fails instead of
                // emitting an empty list.
                return getGraphQLService().getMultipleUsersBadge(postBody)
                    .flatMapObservable { response ->
                        Observable.fromIterable(response.data?.sellers?.list)
                            .map {
                                // badgeType is null when customData or the key is absent, and it
                                // is still passed to fromInteger.
                                val badgeType = it.customData?.get(BadgeSetting.BADGE_TYPE)
                                ECBadge(it.sellerId, BadgeSetting.fromInteger(badgeType).name)
                            }
                    }.toList()
            }
        }
    }

    fun getMyFollowers(userId: String): Single<Followers> {
        return RestApiRequestFactory.createGetRequestSingle(
            "get_followers",
            mapOf(
                "property" to "auction2",
                "ownerId" to "me",
                "userId" to userId
            ),
            Followers::class.java
        )
    }

    /**
     * The request is limited to a "6m" time range with enableCache on, and only the count is
     * emitted.
     */
    fun getOrdersCount(userId: String): Single<Int> {
        return RestApiRequestFactory.createGetRequestSingle(
            "orders_count",
            mapOf(
                "property" to "auction2",
                "ownerId" to "me",
                "userId" to userId,
                "timeRange" to "6m",
                "enableCache" to "true"
            ),
            OrdersCount::class.java
        ).map { it.count }
    }

    fun getPermissionCheckSingle(): Single<ECPermissionCheckResult> {
        return when {
            PreferenceUtils.getPermissionStatus() -> Single.just(
                BY_PASS_PERMISSION_CHECK_INSTANCE
            )
            else -> {
                val operation = "0"
                // Each successful result refreshes the cache that the error path below falls back
                // on. Errors other than an ApiRequestException with info are passed on unchanged.
                performPermissionCheck(operation)
                    .doOnSuccess { setBuyerPermissionCache(operation, it) }
                    .onErrorResumeNext { e: Throwable ->
                        val buyerGroupCache = getBuyerPermissionCache(operation)
                        when {
                            // This branch must stay ahead of the next one, since both match an
                            // ApiRequestException carrying info. Only the cache lookup tells them
                            // apart.
                            e is ApiRequestException && e.info != null && buyerGroupCache != null -> {
                                // A cached buyer permission exists, so the check is bypassed
                                Single.just(BY_PASS_PERMISSION_CHECK_INSTANCE)
                            }
                            e is ApiRequestException && e.info != null ->
                                // Buyer permission cannot be retrieved, return a result without report
                                Single.just(ECPermissionCheckResult().apply { report = null })
                            else -> Single.error(e)
                        }
                    }.subscribeOn(Schedulers.io())
            }
        }
    }

    /**
     * Unlike the general check, results are not cached and errors get no fallback.
     */
    fun getPermissionBuyerRoleCheckSingle(): Single<ECPermissionCheckResult> {
        return when {
            PreferenceUtils.getPermissionStatus() -> Single.just(
                BY_PASS_PERMISSION_CHECK_INSTANCE
            )
            else -> {
                val operation = "5"
                performPermissionCheck(operation).subscribeOn(Schedulers.io())
            }
        }
    }

    /**
     * The report is round-tripped through Gson into a List<String>, so it must serialize as a JSON
     * array of strings; any other shape makes this Single fail. A null report also ends in an
     * error rather than an empty set. This check ignores both the bypass preference and the
     * buyer-permission cache.
     */
    fun getPermissionCheckHasTargetErrorSingle(targetErrors: Set<String>): Single<HashSet<String>> {
        return performPermissionCheck("0").toObservable()
            .flatMapIterable {
                val resultList: List<String> = Gson().fromJson(
                    Gson().toJson(it.report),
                    object : TypeToken<List<String>>() {}.type
                )
                resultList
            }
            .filter { targetErrors.any { target -> target == it } }
            .map { it.toString() }
            .toList()
            .map { HashSet(it) }
            .subscribeOn(Schedulers.io())
    }

    fun getNotificationPreferences(): Single<NotificationPreferences> {
        // The escaped \$ makes the key the literal text "$ID$" rather than a string template.
        return RestApiRequestFactory.createGetRequestSingle(
            "preference",
            mapOf<String, String>(
                "\$ID\$" to "notification",
                "property" to "auction2",
                "userId" to "me"
            ),
            NotificationPreferences::class.java
        )
    }

    fun getMyLiveRooms(
        type: String?,
        status: String?,
        beginTsFrom: String?,
        beginTsTo: String?,
        offset: Int,
        limit: Int
    ): Single<ECLiveRooms> {
        return getLiveRoomList(
            "me",
            status,
            null,
            beginTsFrom,
            beginTsTo,
            offset,
            limit,
            type,
            "beginTs",
            "stats",
            null,
            0
        )
    }

    fun getMyWorkspaceLiveRoom(): Single<ECLiveRoom> {
        // An empty status and a range from epoch 0 to now, with limit 1, take the first workspace
        // room returned. When there is none, this emits an ApiRequestException with info.
        return getMyLiveRooms(
            type = "workspace",
            status = "",
            beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
            beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
            offset = 0,
            limit = 1
        ).flatMap { liveRooms ->
            when {
                liveRooms.rooms.isNotEmpty() -> Single.just(liveRooms.rooms[0])
                else -> Single.error(ApiRequestException().apply { info = "There is no live workspace in this account" })
            }
        }
    }

    fun getMyLatestLiveRoom(): Maybe<ECLiveRoom> {
        // Unlike the workspace lookup, having no room completes empty instead of failing.
        return getMyLiveRooms(
            type = "studio",
            status = "live,finished",
            beginTsFrom = TimesUtils.getIsoInstantStringFromEpochSecond(0),
            beginTsTo = TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
            offset = 0,
            limit = 1
        ).flatMapMaybe { liveRooms ->
            when {
                liveRooms.rooms.isNotEmpty() -> Maybe.just(liveRooms.rooms[0])
                else -> Maybe.empty()
            }
        }
    }

    fun getOrderDetail(
        orderId: String,
        orderViewType: ECConstants.OrderViewType,
        withRatings: Boolean
    ): Single<ECOrder> {
        val queries = mutableMapOf(
            "\$ROLE\$" to orderViewType.name.lowercase(Locale.US),
            "\$ORDER_ID\$" to orderId,
            "viewAs" to orderViewType.value.toString()
        )
        // The "view" key is sent only when ratings are wanted. Otherwise the server default view
        // applies.
        if (withRatings) {
            queries["view"] = "withRatings"
        }

        return RestApiRequestFactory.createGetRequestSingle(
            "get_order_detail",
            queries,
            ECOrder::class.java,
            "/order"
        )
    }

    fun getOrders(
        orderViewType: ECConstants.OrderViewType,
        paymentType: PaymentType?,
        paymentStatus: PaymentStatus?,
        orderStatus: OrderStatus?,
        shippingStatus: ShippingStatus?,
        escrowStatus: EscrowStatus?,
        createTimeFrom: Long,
        createTimeTo: Long,
        offset: Int,
        limit: Int,
        peerEcid: String?
    ): Single<ECOrders> {
        val queries = mutableMapOf<String, String>().apply {
            // Locale.US keeps the lowercased role stable under locales with special casing rules,
            // such as Turkish dotted and dotless i.
            put("\$ROLE\$", orderViewType.name.lowercase(Locale.US))
            put("viewAs", orderViewType.value.toString())
            put("timeMode", "1")
            put("createTimeFrom", createTimeFrom.toString())
            put("createTimeTo", createTimeTo.toString())
            put("offset", offset.toString())
            put("limit", limit.toString())
            // A null or unlisted payment type fails every `is` test and adds no paymentType
            // filter. Normal also pins shippingType to "normal".
            if (paymentType is PaymentType.Fami ||
                paymentType is PaymentType.Hilife ||
                paymentType is PaymentType.Seven ||
                paymentType is PaymentType.Normal ||
                paymentType is PaymentType.Post
            ) {
                put("paymentType", paymentType.value)
                if (paymentType is PaymentType.Normal) {
                    put("shippingType", "normal")
                }
            }
            // MetroExpress filters only by shippingType and never sends a paymentType.
            if (paymentType is PaymentType.MetroExpress) {
                put("shippingType", ".sge")
            }
            paymentStatus?.let { put("paymentStatus", it.value) }
            orderStatus?.let { put("orderStatus", it.value) }
            shippingStatus?.let { put("shippingStatus", it.value) }
            // The escrow filter is sent under the key escrowStatusFilterId, not escrowStatus.
            escrowStatus?.let { put("escrowStatusFilterId", it.value) }
            // Filter by the counterpart: sellerEcid when viewing as buyer, buyerEcid otherwise
            if (!peerEcid.isNullOrEmpty()) {
                // An empty or null peerEcid adds no counterpart filter. For example, a SELLER view
                // with peer "x" sends buyerEcid=x.
                val fieldName = if (orderViewType == ECConstants.OrderViewType.BUYER) {
                    ECConstants.OrderViewType.SELLER.name.lowercase(Locale.US)
                } else {
                    ECConstants.OrderViewType.BUYER.name.lowercase(Locale.US)
                }
                put("${fieldName}Ecid", peerEcid)
            }
        }

        return RestApiRequestFactory.createGetRequestSingle(
            "get_orders",
            queries,
            ECOrders::class.java,
            "orderList"
        )
    }

    fun getProductsByIdsFromUther(productIds: List<String>): Observable<MNCProduct> {
        return getSearchProductsByIds(productIds)
            .flatMap { Observable.fromIterable(it) }
    }

    fun getProductDetail(
        listingId: String,
        withDetail: Boolean,
        withPageViewAdded: Boolean
    ): Single<ECProductDetail> {
        // The inner request is disposed through setCancellable, so disposing the returned Single
        // cancels it.
        return Single.create<ECProductDetail> { emitter ->
            val detail: String? = when (withDetail) {
                true -> "vv"
                else -> null
            }
            val pageView = when (withPageViewAdded) {
                true -> listingId
                else -> null
            }
            val queries = mutableMapOf("\$LISTING_ID\$" to listingId)
            // "view" is added only when withDetail is true, and "listingIds" only when a page view
            // should be added. Otherwise both keys are left out.
            detail?.let { queries["view"] = it }
            pageView?.let { queries["listingIds"] = it }
            val request = RestApiRequestFactory.createGetRequestSingle(
                "get_listing_detail",
                queries,
                ECProductDetail::class.java
            ).subscribe(
                { productDetail -> emitter.onSuccess(productDetail) },
                { error -> emitter.onError(error) }
            )
            emitter.setCancellable(request::dispose)
        }.subscribeOn(Schedulers.io())
    }

    fun getPrismStreamItems(
        @IntRange(from = 0) offset: Int,
        @IntRange(from = 20, to = 200) limit: Int
    ): Single<PrismStream> {
        return getPrismService().getStreamWithAds(
            "mobileNativeAds",
            PrismService.getDefaultAdPositions(),
            "discovery",
            "ga",
            "auction",
            offset,
            limit
        ).map { wrappedPrismStream ->
            val stream = wrappedPrismStream.list ?: throw Exception("Empty prism stream")
            val items = stream.items ?: listOf()
            stream.apply { this.items = items }
        }
    }

    fun getPrismBrowsingHistory(
        @IntRange(from = 0) offset: Int,
        @IntRange(from = 0, to = 30) limit: Int
    ): Single<PrismBrowsingHistory> {
        return getPrismService().getBrowsingHistory(
            "auction",
            offset,
            limit
        ).map { wrappedPrismBrowsingHistory ->
            wrappedPrismBrowsingHistory.list ?: throw Exception("Empty prism branding history")
        }.map { it.toPrismBrowseHistory() }
    }

    fun getPrismPopularItems(@IntRange(from = 0) pageSize: Int): Single<PrismPopularItems> {
        return getPrismService().getPopularItems(
            pageSize,
            "auction",
            3,
            3,
            10
        ).map { wrappedPrismPopularItems ->
            wrappedPrismPopularItems.list ?: throw Exception("Empty prism popular items")
        }.map { it.toPrismPopularItems() }
    }

    fun getPrismRelatedListings(listingId: String): Single<MNCPrismResult> {
        return getPrismService().getRelatedListings(
            listingId,
            "auction",
            "vv",
            0,
            30
        ).map { wrappedPrismResult ->
            wrappedPrismResult.list ?: throw Exception("Empty prism result")
        }
    }
}
