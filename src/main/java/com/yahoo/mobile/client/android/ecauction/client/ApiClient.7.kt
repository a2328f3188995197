package com.yahoo.mobile.client.android.ecauction.client

import androidx.annotation.IntRange
import com.google.gson.JsonObject
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ALL
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_GOINGTO
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ILLEGAL
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_OFFSHELF
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_ONSHELF
import com.yahoo.mobile.client.android.ecauction.fragments.PostedItemListFragment.PostedItemFilterType.FILTER_OUT_OF_STOCK
import com.yahoo.mobile.client.android.ecauction.models.AboutMe
import com.yahoo.mobile.client.android.ecauction.models.AccountSubscriptionInfo
import com.yahoo.mobile.client.android.ecauction.models.CheckFollowers
import com.yahoo.mobile.client.android.ecauction.models.ECCategories
import com.yahoo.mobile.client.android.ecauction.models.ECCategory
import com.yahoo.mobile.client.android.ecauction.models.ECDesignSellers
import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem
import com.yahoo.mobile.client.android.ecauction.models.ECRatingInfo
import com.yahoo.mobile.client.android.ecauction.models.ECRatingsList
import com.yahoo.mobile.client.android.ecauction.models.ECRoleCheckResponse
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.models.ECSellerListings
import com.yahoo.mobile.client.android.ecauction.models.ECSystemMaintenance
import com.yahoo.mobile.client.android.ecauction.models.ECTrendingHotKeywords
import com.yahoo.mobile.client.android.ecauction.models.ECUserInfo
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.ECUserPreference
import com.yahoo.mobile.client.android.ecauction.models.ECUserUpdateResult
import com.yahoo.mobile.client.android.ecauction.models.ECWallet
import com.yahoo.mobile.client.android.ecauction.models.ECYDHTData
import com.yahoo.mobile.client.android.ecauction.models.LivePromotion
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessages
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLPostBody
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import timber.log.Timber

object ApiClient {

    var wssid: String? = null

    /**
     * doOnError only logs; the error still reaches the subscriber.
     */
    fun getPromotionFromApi(): Single<LivePromotion> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_cms_content",
            getCmsQueryParams(
                "app_auc_live_inAppNotify",
                "d2"
            ),
            LivePromotion::class.java,
            "/result/content"
        )
            .doOnError { error ->
                Timber.tag("get_cms_content").e(error, "InApp Notification Err")
            }

    fun getRatingInfo(sellerId: String): Single<ECRatingInfo> =
        getGraphQLService()
            .getRatingInfo(GraphQLPostBody(mapOf("ecid" to sellerId)))
            .map { wrapper ->
                wrapper.getData()
            }

    fun getRatingsList(
        ecid: String,
        useMode: Int,
        type: Int,
        page: Int
    ): Single<ECRatingsList> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_rating_list",
            mapOf(
                "\$USER_ID\$" to ecid,
                "userMode" to useMode.toString(),
                "page" to page.toString(),
                "type" to type.toString()
            ),
            ECRatingsList::class.java
        )

    fun getSearchProductsByIds(productIds: List<String>): Observable<List<MNCProduct>> {
        // An empty id list sends no request. The Observable completes without emitting, so
        // subscribers get no empty list.
        if (productIds.isEmpty()) {
            return Observable.empty()
        } else {
            val params = mapOf(
                "productIds" to productIds.joinToString(","),
                "searchChain" to "auction",
                "spaceId" to 964310632L.toString(),
                "format" to "json"
            )

            // The single response becomes a one-item Observable carrying the whole product list.
            return getUtherService().getProductsByIds(params).flatMapObservable { result ->
                val products = result.products
                Observable.just(products)
            }
        }
    }

    /**
     * Reuses the multi-seller request with a single id and keeps only the first seller returned.
     * An empty sellers list makes firstOrError fail with NoSuchElementException.
     */
    fun getSellerDetail(ecid: String): Single<ECSellerDetail?> =
        getMultiSellersDetail(listOf(ecid))
            .map { details -> details.sellers }
            .flatMapObservable { sellers -> Observable.fromIterable(sellers) }
            .firstOrError()

    fun getSellerInfo(ecid: String): Single<ECSellerInfo> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_seller_info",
            mapOf(
                "ecid" to ecid,
                "view" to "detail"
            ),
            ECSellerInfo::class.java,
            "sellerInfo"
        )

    fun getSellerListing(
        status: PostedItemListFragment.PostedItemFilterType,
        offset: Int,
        count: Int
    ): Single<ECSellerListings?> {
        val params = mutableMapOf<String, String>()
        // A filter not listed below adds no status parameter. Only offset and limit are sent in
        // that case.
        when (status) {
            FILTER_ALL -> {
                params["status"] = "0"
            }
            FILTER_GOINGTO -> {
                params["status"] = "1"
            }
            FILTER_ONSHELF -> {
                params["status"] = "2"
            }
            FILTER_OFFSHELF -> {
                params["status"] = "3"
                // Only the off-shelf filter is sorted, by end time with the most recent first.
                params["sortBy"] = "endTime"
                params["sortOrder"] = "desc"
            }
            FILTER_ILLEGAL -> {
                params["status"] = "4"
            }
            FILTER_OUT_OF_STOCK -> {
                // Out of stock: listings on shelf with a total quantity of zero
                params["status"] = "2"
                params["totalQuantityFrom"] = "0"
                params["totalQuantityTo"] = "0"
            }
            else -> {}
        }
        // Paging parameters are always added, whatever the filter.
        params["offset"] = offset.toString()
        params["limit"] = count.toString()

        return RestApiRequestFactory.createGetRequestSingle(
            "get_seller_listing",
            params,
            ECSellerListings::class.java,
            "listingsData"
        )
    }

    suspend fun getSellerSubscriptionInfo(sellerEcid: String): AccountSubscriptionInfo? =
        getCapybaraService(false).getAccountSubscriptionInfo(sellerEcid)

    fun getSellerSuspendCheck(): Single<ECRoleCheckResponse> =
        RestApiRequestFactory.createGetRequestSingle(
            "suspend_check",
            null,
            ECRoleCheckResponse::class.java
        )

    fun getSocketLiveMessages(
        chatRoomId: String,
        offset: String,
        limit: String
    ): Single<SocketLiveMessages> =
        Single.create { emitter: SingleEmitter<SocketLiveMessages> ->
            try {
                // execute() blocks the calling thread, so this relies on the
                // subscribeOn(Schedulers.io()) below to keep the call off the subscriber's thread.
                val response = getMAPIService().getSocketLiveMessages(chatRoomId, offset, limit).execute()
                val messages = response.body()
                // A successful status with a null body is treated the same as a failed response.
                if (response.isSuccessful && messages != null) {
                    emitter.onSuccess(messages)
                } else {
                    emitter.onError(ApiRequestException())
                }
            } catch (e: Exception) {
                // tryOnError does not forward the error to the global RxJava error handler if the
                // subscriber has already disposed.
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())

    /**
     * The IntRange limits (detailCount 0 to 10, listingCount 0 to 5) are lint checks only; nothing
     * here enforces them at runtime.
     */
    fun getStarSellers(
        withDetail: Boolean,
        @IntRange(from = 0, to = 10) detailCount: Int,
        @IntRange(from = 0, to = 5) listingCount: Int
    ): Single<ECDesignSellers> {
        val cache = getStarSellersFromCache()
        val service = getStarSellersFromApi(withDetail, detailCount, listingCount)

        // The cached sellers win; the API is only asked when the cache is empty
        return Maybe.concat(cache, service.toMaybe()).firstOrError()
    }

    fun getSubCategories(category: ECCategory): Single<ECCategories> {
        val cache = getTopLevelCategories(category)
        val service = getSubCategoriesFromApi(category)

        // Cache first, then the API, taking whichever emits first. If both complete empty,
        // firstOrError fails, and that failure, like any other error here, becomes an empty
        // ECCategories, so callers never receive an error.
        return Maybe.concat(cache, service.toMaybe())
            .firstOrError()
            .onErrorReturnItem(ECCategories())
    }

    /**
     * Any failure yields a default ECSystemMaintenance, so this Single never errors.
     */
    fun getSystemMaintenanceSchedule(): Single<ECSystemMaintenance> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_maintenance_schedule",
            null,
            ECSystemMaintenance::class.java,
            "maintenanceSchedule"
        )
        .onErrorReturnItem(ECSystemMaintenance())

    fun getTrendingHotKeywords(): Single<ECTrendingHotKeywords> =
        getEcSearchService().getTrendingHotKeywords(
            "auction",
            "hourly",
            "detail"
        )

    fun getUserInfo(ecid: String): Single<ECUserInfo> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_info",
            mapOf(
                "\$ECID\$" to ecid
            ),
            ECUserInfo::class.java
        )

    /**
     * Reads the same userMode 1 "shippingDescription" setting that insertUserPreference writes.
     */
    fun getUserPreference(ecid: String): Single<ECUserPreference?> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_preference",
            mapOf(
                "\$USER_ID\$" to ecid,
                "userMode" to "1",
                "settings" to "shippingDescription"
            ),
            ECUserPreference::class.java,
            "/result"
        )

    /**
     * Always fetches only the first page, the 10 promotions with the latest start time.
     */
    fun getUserPromotions(ecid: String): Single<ECUserListingsPromotions> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_promotions_by_ecid",
            mapOf(
                "sortOrder" to "desc",
                "sortBy" to "startTime",
                "limit" to 10.toString(),
                "offset" to 0.toString(),
                "ecid" to ecid
            ),
            ECUserListingsPromotions::class.java,
            "promotionList"
        )

    /**
     * Only the description field of AboutMe reaches the caller.
     */
    fun getUsersAboutMeDescription(ecid: String): Single<String> =
        RestApiRequestFactory.createGetRequestSingle(
            "get_user_aboutme",
            mapOf(
                "\$ECID\$" to ecid
            ),
            AboutMe::class.java
        ).map(AboutMe::description)

    fun getWallet(): Single<ECWallet?> =
        RestApiRequestFactory.createGetRequestSingle(
            "wallet",
            null,
            ECWallet::class.java
        )

    fun insertUserPreference(ecid: String, description: String): Single<ECUserUpdateResult?> {
        val params = mapOf(
            "\$USER_ID\$" to ecid
        )
        // JSONObject.put can throw JSONException. That failure is returned as an error Single
        // instead of being thrown to the caller.
        val body = try {
            JSONObject().apply {
                put("userMode", 1)
                put("settings", "shippingDescription")
                put("shippingDescription", description)
            }.toString()
        } catch (e: Exception) {
            return Single.error(ApiRequestException()
                .setTableName("insert user preference"))
        }

        return RestApiRequestFactory.createPostRequestSingle(
            "insert_user_preference",
            params,
            body,
            ECUserUpdateResult::class.java
        )
    }

    fun insertYDHTLog(data: ECYDHTData): Single<Boolean> {
        val body = StringUtils.toJson(data)
        // A body that serializes to null or an empty string is rejected before any request is
        // made, and the error carries type 2.
        if (body.isNullOrEmpty()) {
            return Single.error(ApiRequestException().apply {
                setType(2)
                setDescription("invalid parameter, the given \"ECYDHTData\" can not be serialized correctly")
            })
        }

        // A response with no data is reported as false rather than as an error.
        return getGraphQLService()
            .getUserSignInLog(GraphQLPostBody(mapOf("data" to body, "insert" to true)))
            .map { wrapper ->
                wrapper.getData() ?: false
            }
    }

    suspend fun isBoothFollowed(ecid: String): Boolean {
        val response = getCapybaraService().isBoothFollowed(ecid)
        // 204 means followed; 404 without an error body means not followed
        if (response.code() == 204) {
            return true
        } else {
            val error = response.getError()
            // A 404 that carries an error body counts as a failure, not as "not followed". Any
            // code other than 204 or 404 also throws.
            if (error != null || response.code() != 404) {
                throw ApiRequestException(listOf(error))
            }
            return false
        }
    }

    fun isFavoriteSeller(sellerId: String): Single<Boolean> =
        getMAPIService().isFavoriteSeller(sellerId).map(CheckFollowers::isFavoriteSeller)

    /**
     * The result is keyed by productId so the caller can match the followed item to the listing it
     * liked.
     */
    fun likeItem(productId: String): Single<HashMap<String, Any>> {
        val body = JsonObject().apply {
            addProperty("listingId", productId)
        }.toString()

        return RestApiRequestFactory.createPostRequestSingle(
            "add_followed_item",
            null,
            body,
            ECFollowedItem::class.java
        ).map { followedItem ->
            hashMapOf<String, Any>(
                productId to followedItem
            )
        }
    }

}
